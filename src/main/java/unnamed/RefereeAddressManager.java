/*
 * Picks which server address a connector should use and finds a working one when connections keep
 * failing. Addresses come from delivered host:port strings (held in pendingDomains and mirrored to
 * a preference cache), from the main host on each configured port, and from the backup host list.
 * After repeated connect failures, startAbnormalCheck probes them in that order using
 * SocketChecker tasks that share one task id. The first success reports its address through
 * connectCallback. When every round fails up to the configured maximum, a Referee update is
 * requested and the connector is told which address to retry.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;

import com.talvetra.mmutil.NetUtils;
import com.talvetra.referee.HostAddress;
import com.talvetra.referee.RefereeService;
import com.talvetra.referee.ResultListener;

public class RefereeAddressManager extends RefereeBase {

    /**
     * Ports tried for the main host and for every backup host; setImjPorts never leaves this null
     * or empty once it has been called.
     */
    private int[] imjPorts;
    private ConnectCallback connectCallback;
    /**
     * Delivered addresses in arrival order; each checkDomain or checkDomains call replaces the
     * whole queue rather than appending to it.
     */
    private final LinkedBlockingDeque<HostAddress> pendingDomains = new LinkedBlockingDeque<>();
    /**
     * -1 means no connection has succeeded yet; notifyConnector falls back to currentPort while
     * this is not positive.
     */
    private int lastUsedPort = -1;
    private String lastUsedHost;

    private static final String ADDRESS_CACHE_NAME = "cached_address";
    private static final String HOST_KEY = "cached_address_host";
    private static final String PORT_KEY = "cached_address_port";
    /**
     * Guards runningTaskCount, which rises when a probe starts and falls when its listener fires.
     */
    private ReentrantLock counterLock = new ReentrantLock();
    private int runningTaskCount = 0;

    /**
     * Latest status per host from the abnormal-check probes; keys are host names only, so probes
     * of one host on different ports overwrite each other.
     */
    private ConcurrentHashMap<String, String> checkedResults = new ConcurrentHashMap<>();
    /**
     * Filled only by checkAllAndWait; kept apart from checkedResults so a diagnostic run does not
     * mix with recovery results.
     */
    private ConcurrentHashMap<String, String> checkResults = new ConcurrentHashMap<>();
    /**
     * Starts true so getCheckResults returns the map before any checkAllAndWait run; false only
     * while such a run is in progress.
     */
    private AtomicBoolean resultsReady = new AtomicBoolean(true);

    private static final String SUCCESS_STATUS = "SUCCESS";
    private static final String FAILED_STATUS = "FAILED";

    public RefereeAddressManager(String hostname, int mainPort) {
        super(hostname, mainPort);
    }

    public void setConnectCallback(ConnectCallback callback) {
        connectCallback = callback;
    }

    /**
     * A null or empty array is replaced by a one-element array holding the service's default port.
     * For example, passing new int[0] leaves imjPorts as {defaultPort}.
     */
    public void setImjPorts(int[] ports) {
        log("app referee-------setImjPorts  " + (ports == null ? "null" : ports.length));
        int N = 0;
        if (ports == null || ports.length == N) {
            log("app referee------setImjPorts设置为默认的端口");
            ports = new int[1];
            int port = RefereeService.getInstance().getDefaultPort();
            ports[0] = port;
            imjPorts = ports;
        } else if (ports.length > N) {
            log("app referee-------setImjPorts设置IMJ的端口 " + ports.length);
            imjPorts = ports;
        }
    }

    public int[] getImjPorts() {
        return imjPorts;
    }

    @Override
    public String toString() {
        String s = "主域名 " + mainHost + "\n"
                + "当前使用的地址是 " + currentHost + "\n"
                + "最大失败次数=" + getMaxFailCount() + "\n"
                + "备用域名列表是 " + backupHosts + "\n"
                + "备用端口有 " + Arrays.toString(imjPorts);
        return s;
    }

    /**
     * Accepts exactly one "host:port" string; anything without exactly one colon returns false and
     * leaves the queue untouched. A non-numeric port throws NumberFormatException after the queue
     * has already been cleared.
     */
    public boolean checkDomain(String host, DomainCallback callback) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] split = host.split(":");
        if (split.length != 2) {
            return false;
        }

        pendingDomains.clear();

        String ip = split[0];

        String s2 = split[1];

        int port = Integer.parseInt(s2);
        pendingDomains.add(new HostAddress(ip, port));

        /**
         * 取出一个AP地址后，直接保存起来
         */
        return checkPendingDomain(callback);
    }

    /**
     * Malformed entries are skipped: a wrong colon count is ignored and a parse failure is caught
     * per entry, so ["a:1","b","c:x"] queues only a:1.
     */
    public boolean checkDomains(JSONArray hosts, DomainCallback callback) {
        pendingDomains.clear();

        int k = 0;

        while (k < hosts.length()) {

            try {

                String host = hosts.getString(k);
                String[] split = host.split(":");

                if (split.length == 2) {

                    String ip = split[0];
                    String portText = split[1];

                    HostAddress address = new HostAddress(ip, Integer.parseInt(portText));
                    pendingDomains.put(address);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ++k;
        }

        return checkPendingDomain(callback);
    }

    /**
     * Persists the head of the queue so a later startAbnormalCheck can reload it, then hands it to
     * the callback. Returns true only when the queue is non-empty and a callback was given; the
     * address is cached even when the callback is null.
     */
    private boolean checkPendingDomain(DomainCallback callback) {

        int N = 0;

        if (pendingDomains.size() > N) {

            HostAddress address;
            if ((address = pendingDomains.peek()) != null) {
                saveCachedAddress(address.host, address.port);
            }

            if (address != null && callback != null) {

                String ip = address.host;
                int p = address.port;

                callback.onResult(ip, p);
                return true;
            }

            return false;
        } else {
            return false;
        }

    }

    /**
     * Returns 1 when this failure left an abnormal check running (just started or already going),
     * otherwise 3.
     */
    public int onConnectFailed(String host, int port) {
        log("devuser referee------onConnectFailed，切换ip地址  ap下发地址有 " + pendingDomains.size()
                + " 是否在主线程 " + (Looper.getMainLooper() == Looper.myLooper()));
        log("devuser referee------当前使用的地址是 " + host + ":" + port);
        handleConnectFailure();
        return inAbnormalCheck.get() ? 1 : 3;
    }

    public void setCurrentAddress(String hostName, int port) {
        log("devuser referee-----当前使用的地址是 " + hostName + ":" + port);
        currentHost = hostName;
        currentPort = port;
    }

    /**
     * Records the address as the last one known to work, which notifyConnector prefers after a
     * Referee update, and clears the failure count so the next check needs a full run of failures
     * again.
     */
    public void onConnectSuccess(String hostName, int port) {
        log("devuser referee-------onConnectSuccess  连接成功 " + hostName + ":" + port);
        currentHost = hostName;
        currentPort = port;
        lastUsedHost = hostName;
        lastUsedPort = port;
        resetFailCount();
        markConnected();
    }

    /**
     * A check starts only on the failure that brings the count to the maximum, only if none is
     * running, and only while the network is up. With a maximum of 3, failures 1 and 2 return
     * early and failure 3 starts the check.
     */
    private void handleConnectFailure() {
        markFailed();

        increaseFailCount();

        log("devuser referee----IMJ连接失败 " + mainHost + "[" + currentHost + ":"
                + currentPort + "]");
        log("devuser referee------失败次数和最大次数 " + getFailCount() + "/"
                + getMaxFailCount());
        int N = getFailCount();
        if (N < getMaxFailCount()) {
            return;
        }

        if (inAbnormalCheck.get()) {
            logDebug("devuser referee--------已经进入异常检测，返回");
            return;
        }

        if (!NetUtils.isNetworkAvailable()) {
            logDebug("devuser referee-----网络不可用，不进行异常检测");
            return;
        }

        startAbnormalCheck();
    }

    /**
     * A new task id is taken first, so listeners from earlier rounds that compare ids ignore their
     * late results. The order is delivered addresses, then the main host unless it is already in
     * use, then the backup hosts.
     */
    private void startAbnormalCheck() {

        newTaskId();

        inAbnormalCheck.set(true);
        checkStartTime = System.currentTimeMillis();
        ++abnormalCheckCount;
        log("devuser referee-------进入异常检测流程 " + abnormalCheckCount);

        // An empty queue is refilled from the preference cache, so the last delivered address is
        // still tried after it has been consumed or after a restart.
        if (pendingDomains.isEmpty()) {
            log("devuser referee------[异常处理] ap地址为空，加载缓存的地址");
            loadCachedAddress();
        }

        log("devuser referee------[异常处理] 开始，下发域名是否为空 "
                + pendingDomains.size());

        int N = 0;

        if (pendingDomains.size() > N) {
            log("devuser referee------先检测下发域名");
            checkPendingDomains();
        } else {
            if (!isUsingMainHost()) {
                log("devuser referee------没有使用主域名，先从主域名开始检测");
                checkMainHost();
            } else {
                log("devuser referee------已经使用主域名，直接从备用列表开始检测");
                checkBackupHosts();
            }
        }
    }

    /**
     * The queue is cleared even when nothing is cached. A cleared cache holds an empty host and
     * port 0, and either value blocks it from being queued.
     */
    private void loadCachedAddress() {
        pendingDomains.clear();
        CachedAddress cached;
        if ((cached = getCachedAddress()) == null) {
            return;
        }

        String ip = cached.host;
        int port = cached.port;

        if (!TextUtils.isEmpty(cached.host) && cached.port != 0) {
            try {
                pendingDomains.add(new HostAddress(ip, port));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * cnt counts failures and cntSuccess counts started probes. Both are local to this round, so
     * each call to this method counts afresh.
     */
    private void checkPendingDomains() {

        log("devuser referee--------进入Ap检测流程");

        int[] cnt = {0};

        int[] cntSuccess = {0};

        // Each callback ends with decrementRunningTasks, and the last one to finish clears
        // inAbnormalCheck.
        CheckTask.CheckListener listener = new CheckTask.CheckListener() {
            @Override
            public void onCheckSuccess(CheckTask task) {

                if (null != task) {
                    putCheckedResult(task.getHost(), SUCCESS_STATUS);
                }

                onIpAvailable(task);

                decrementRunningTasks();

            }

            @Override
            public void onCheckFailed(CheckTask task, String errorMessage) {

                if (task != null) {
                    putCheckedResult(task.getHost(), FAILED_STATUS);
                }

                if (task == null) {
                    decrementRunningTasks();
                    return;
                }

                log("devuser referee--------AP 地址检测结束 " + mainHost + "[" + task.getHost() + "]");
                // A success elsewhere, or the running count reaching zero, has already ended the
                // check, so this late failure must not start the main-host stage.
                if (!inAbnormalCheck.get()) {
                    logDebug("devuser referee--------检测失败，但是异常处理流程已经结束，放弃 " + task.getHost() + ":" + task.getPort());
                    decrementRunningTasks();
                    return;
                }

                // Callbacks can arrive on different threads, so the count and the threshold test
                // share one lock on the counter array.
                synchronized (cnt) {
                    ++cnt[0];

                    log("devuser referee--------检测失败，来自AP地址，检测次数是 " + cnt[0]
                            + "/" + pendingDomains.size());

                    // cntSuccess counts the checks of this round, not successes. Once the failures
                    // reach it, every delivered address has failed, so the cache is cleared to keep
                    // loadCachedAddress from queuing the same address again, and the main host is
                    // tried next.
                    if (cnt[0] >= cntSuccess[0]) {

                        clearCachedAddress();

                        checkMainHost();

                    }
                }

                decrementRunningTasks();

            }
        };

        // A lone address that shouldCheck rejects is dropped from the cache as well, so the next
        // round does not reload it and stall in the same place.
        if (pendingDomains.size() == 1) {

            HostAddress single = pendingDomains.peek();
            if (single == null || !shouldCheck(single.host, single.port)) {
                log("devuser referee-------下发域名只有一个时，跳过此域名的检测，因为已经连续失败6次 "
                        + single.host + ":" + single.port);

                clearCachedAddress();

                checkMainHost();

                return;
            }
        }

        // Addresses are counted and registered as running before any probe starts. A fast failure
        // therefore cannot see a zero total, or drop the running count to zero, too early.
        ArrayList<HostAddress> toCheck = new ArrayList<>();
        Iterator iterator = pendingDomains.iterator();
        while (iterator.hasNext()) {
            HostAddress address = (HostAddress) iterator.next();

            if (!shouldCheck(address.host, address.port)) {
                log("devuser referee-------下发域名：跳过此域名的检测，因为已经连续失败6次 "
                        + address.host + ":" + address.port);
            } else {
                ++cntSuccess[0];
                incrementRunningTasks();
                toCheck.add(address);
            }
        }

        // With every delivered address skipped, no listener would move the round on.
        if (cntSuccess[0] == 0) {
            clearCachedAddress();
            checkMainHost();
            return;
        }

        for (HostAddress address : toCheck) {
            SocketChecker checker;
            (checker = new SocketChecker(mainHost, address.host, address.port)).setListener(listener);
            checker.setTaskId(getTaskId());
            log("devuser referee--------开始检测下发域名 " + address.host + ":" + address.port);
            checker.startCheck();
        }

    }

    /**
     * total counts the probes launched and failed counts their failures. finished makes sure
     * checkBackupHosts is entered at most once per main-host stage.
     */
    private void checkMainHost() {

        int[] failed = new int[]{0};
        int[] total = new int[]{0};
        AtomicBoolean finished = new AtomicBoolean(false);

        // The skip test uses currentHost and currentPort, while the probes below target mainHost
        // on each port.
        if (!shouldCheck(currentHost, currentPort)) {
            log("devuser referee-------主域名：跳过此域名的检测，因为已经连续失败6次 "
                    + currentHost + ":" + currentPort);
            checkBackupHosts();
        } else {

            logDebug("devuser referee---------开始进入主域名检测流程");

            CheckTask.CheckListener listener = new
                    CheckTask.CheckListener() {

                @Override
                public void onCheckSuccess(CheckTask task) {

                    if (null != task) {
                        putCheckedResult(task.getHost(), SUCCESS_STATUS);
                    }

                    onIpAvailable(task);

                    decrementRunningTasks();
                }

                @Override
                public void onCheckFailed(CheckTask task, String errorMessage) {

                    if (task != null) {
                        putCheckedResult(task.getHost(), FAILED_STATUS);
                    }

                    if (task == null) {
                        decrementRunningTasks();
                        return;
                    }

                    log("devuser referee--------mainHost 检测结束 " + mainHost + "[" + task.getHost() + "]");
                    // Unlike the backup stage, this listener does not compare task ids; it only
                    // checks that a recovery check is still running.
                    if (!inAbnormalCheck.get()) {
                        logDebug("devuser referee--------检测失败，但是异常处理流程已经结束，放弃 " + task.getHost() + ":" + task.getPort());
                        decrementRunningTasks();
                        return;
                    }

                    synchronized (finished) {
                        ++failed[0];
                        log("devuser referee--------检测失败，来自主域名，检测次数是 " + failed[0] + "/" + total[0]);
                        if (failed[0] >= total[0]) {
                            logDebug("devuser referee-----主域名检测结束 " + finished.get());
                            if (!finished.get()) {
                                finished.set(true);
                                checkBackupHosts();
                            }
                        }
                    }

                    decrementRunningTasks();

                }
            };

            int N = 0;

            // One probe per configured port, each counted in total before it starts. With ports
            // {80, 443}, total reaches 2 and backup checking begins after the second failure.
            if (imjPorts != null && imjPorts.length != N) {

                int k = 0;
                while (k < imjPorts.length) {
                    ++total[0];

                    SocketChecker checker;
                    (checker = new SocketChecker(mainHost, mainHost, imjPorts[k])).setListener(listener);
                    log("devuser referee--------开始检测主域名 " + mainHost + ":" + imjPorts[k]);
                    checker.setTaskId(this.getTaskId());
                    this.incrementRunningTasks();
                    checker.startCheck();
                    ++k;
                }

            } else {

                // This branch runs only while imjPorts is null or empty, for example if
                // setImjPorts was never called.
                int defaultPort = RefereeService.getInstance().getDefaultPort();
                total[0] = 1;
                log("devuser referee------端口为空，检测默认的主域名及端口 " + mainHost + ":" + defaultPort);

                SocketChecker checker;

                (checker = new SocketChecker(mainHost, mainHost, defaultPort)).setListener(listener);
                log("devuser referee--------开始检测主域名 " + mainHost + ":" + defaultPort);
                checker.setTaskId(getTaskId());
                this.incrementRunningTasks();
                checker.startCheck();
            }

            log("devuser referee--------主域名检测数量有 " + total[0]);
        }

    }

    /**
     * Last stage of a round. Every exit path either launches probes whose listener ends the round
     * or calls retryAbnormalCheck directly.
     */
    private void checkBackupHosts() {

        int N = 0;

        boolean skip = false;
        synchronized (backupHostsLock) {

            // Without ports or backup hosts no pair can be formed, so the round ends at once and
            // counts toward the retry limit.
            if (imjPorts == null || imjPorts.length == N || backupHosts.size() == N) {

                skip = true;

            }
        }

        if (skip) {
            log("devuser referee-------备用域名为空，直接退出异常检测流程 " + (imjPorts == null ?
                    "imjPorts=null" : imjPorts + "     BACKUPLIST="
                    + (backupHosts == null ? "null" : backupHosts.size())));

            retryAbnormalCheck();

            return;
        }

        int[] failed = new int[]{0};
        int[] started = new int[]{0};
        AtomicBoolean finished = new AtomicBoolean(false);
        CheckTask.CheckListener listener = new CheckTask.CheckListener() {

            @Override
            public void onCheckSuccess(CheckTask task) {


                if (null != task) {
                    putCheckedResult(task.getHost(), SUCCESS_STATUS);
                }

                onIpAvailable(task);

                decrementRunningTasks();
            }

            @Override
            public void onCheckFailed(CheckTask task, String errorMessage) {

                if (task != null) {
                    putCheckedResult(task.getHost(), FAILED_STATUS);
                }

                if (task == null) {
                    decrementRunningTasks();
                    return;
                }

                log("devuser referee--------一次Ip检测结束 " + task.getHost() + ":" + task.getPort());
                // Failures count only for the current task id, so a probe left from an earlier
                // round cannot complete this round's tally.
                if (inAbnormalCheck.get() && TextUtils.equals(task.getTaskId(), RefereeAddressManager.this.getTaskId())) {

                    synchronized (finished) {
                        ++failed[0];
                        log("devuser referee--------检测失败，来自BackupList地址，检测次数是 " + failed[0]);
                        if (failed[0] >= started[0] && !finished.get()) {
                            finished.set(true);
                            log("devuser referee-----备用地址检测完毕");
                            retryAbnormalCheck();
                        }
                    }

                    decrementRunningTasks();

                } else {

                    logDebug("devuser referee--------检测失败，但是异常处理流程已经结束，放弃 " + task.getHost() + ":" + task.getPort());

                    decrementRunningTasks();
                }
            }
        };


        synchronized (backupHostsLock) {

            // With one host and one port the product is 1. If that single pair is rejected, the
            // round ends before any probe is launched.
            skip = imjPorts.length * backupHosts.size() == 1 && !shouldCheck(backupHosts.get(0), imjPorts[0]);
        }

        if (skip) {
            log("devuser referee-------备用域名，只有一个：跳过此域名的检测，因为已经连续失败6次 "
                    + backupHosts.get(0) + ":" + imjPorts[0]);

            retryAbnormalCheck();

            return;
        }

        synchronized (backupHostsLock) {

            // Probes the cross product of ports and backup hosts; 2 ports and 3 hosts give up to 6
            // probes, each counted in started as it launches.
            for (int k = 0; k < imjPorts.length; ++k) {
                Iterator iterator = backupHosts.iterator();

                while (iterator.hasNext()) {
                    String host = (String) iterator.next();
                    int port = imjPorts[k];

                    if (!shouldCheck(host, port)) {
                        log("devuser referee-------备用域名：跳过此域名的检测，因为已经连续失败6次 "
                                + host + ":" + port);
                    } else {

                        ++started[0];

                        SocketChecker checker;
                        (checker = new SocketChecker(mainHost, host, port)).setListener(listener);
                        checker.setTaskId(getTaskId());
                        logDebug("devuser referee-------开始检测备用域名 " + host + ":" + port);
                        this.incrementRunningTasks();
                        checker.startCheck();
                    }
                }
            }
        }

        // With every pair skipped, no listener would end the round.
        if (started[0] == 0) {
            retryAbnormalCheck();
        }

    }

    /**
     * Runs for successes from every stage. The check-and-clear happens under a lock on
     * inAbnormalCheck, so only the first success of the current task reaches the callback and
     * later ones return early.
     */
    public void onIpAvailable(CheckTask task) {
        synchronized (inAbnormalCheck) {

            if (!inAbnormalCheck.get() || task == null) {

                logDebug("devuser referee--------检测成功，但是异常处理流程已经结束，放弃 "
                        + (task == null ? "null" : task.getHost() + ":" + task.getPort()));
                return;
            }

            if (!TextUtils.equals(task.getTaskId(), getTaskId())) {
                logDebug("devuser referee--------检测成功，但是Task ID错误" + task.getHost() + ":" + task.getPort());
                return;
            }

            inAbnormalCheck.set(false);
        }

        // A success wipes out the earlier failed rounds, so a later check again gets the full
        // number of rounds before a Referee update.
        abnormalCheckCount = 0;

        setAvailableHost(task.getHost());

        log("devuser referee----测试完毕，onGetAvailableIP 当前可用ip是 "
                + task.getHost() + ":" + task.getPort() + "   [异常处理]流程耗时 "
                + (System.currentTimeMillis() - checkStartTime));

        if (connectCallback != null) {
            connectCallback.onResult(task.getHost(), task.getPort());
        }
    }

    /**
     * abnormalCheckCount was raised by startAbnormalCheck. With a maximum of 2, the first failed
     * round restarts the check and the second requests a Referee update.
     */
    private void retryAbnormalCheck() {

        log("devuser referee------异常检测流程结束");

        if (abnormalCheckCount >= RefereeService.getInstance().getMaxAbnormalCount()) {

            log("devuser referee------[异常处理] 流程失败2次，开始更新Referee流程");

            abnormalCheckCount = 0;
            // Clears the connect failure count so failures after the update start counting from
            // zero.
            resetFailCount();

            updateReferee();

        } else {
            log("devuser referee------[异常处理] 流程失败1次，重新进入[异常处理]");
            startAbnormalCheck();

        }
    }

    /**
     * 开始更新Referee
     */
    private void updateReferee() {

        // requestUpdate returns whether the request was issued. When it was not, no listener will
        // fire, so the failure path is taken here.
        boolean started;

        /**
         * 开始更新Referee
         */
        started = RefereeService.getInstance().requestUpdate(true, new ResultListener() {
            @Override
            public void onSuccess() {

                /**
                 * Referee更新成功
                 */
                notifyConnector(true);

            }

            @Override
            public void onFailure() {

                /**
                 * Referee更新失败
                 */
                notifyConnector(false);

            }
        });

        if (!started) {

            /*
             * 未能发起更新，直接按失败通知
             */
            notifyConnector(false);

        }
    }

    /**
     * 通知 Connector 重新连接
     *
     * @param status Referee 是否更新成功
     */
    private void notifyConnector(boolean status) {

        // Ends the check and resets the round count, whether or not the update succeeded.
        inAbnormalCheck.set(false);

        abnormalCheckCount = 0;

        if (connectCallback != null) {

            /**
             * 更新成功
             */
            if (status) {

                // Prefers the last address that actually connected. If none has, for example
                // lastUsedHost is null and lastUsedPort is -1, it falls back to
                // currentHost:currentPort.
                String host = TextUtils.isEmpty(lastUsedHost) ? currentHost : lastUsedHost;
                int port = lastUsedPort > 0 ? lastUsedPort : currentPort;

                log("devuser referee--------referee更新完毕后，告诉Connecotr发起重新登录 "
                        + host + ":" + port
                        + "    上次可用地址是 " + lastUsedHost
                        + ":" + lastUsedPort
                        + "    当前使用的地址是 " + currentHost + ":" + currentPort);
                connectCallback.onResult(host, port);

            } else {

                /**
                 * 更新失败
                 */
                connectCallback.onResult(RefereeService.getInstance().getDefaultHost(), RefereeService.getInstance().getDefaultPort());

            }
        }
    }

    /**
     * Never returns null; when nothing is stored, the host is "" and the port is 0.
     */
    public CachedAddress getCachedAddress() {
        PrefsStore store = new PrefsStore(RefereeService.getInstance().getContext(), "cached_address");

        CachedAddress address;
        (address = new CachedAddress()).host = store.getString("cached_address_host", "");
        address.port = store.getInt("cached_address_port", 0);

        return address;
    }


    /**
     * Both values go into one putAll call, so host and port are written together.
     */
    public void saveCachedAddress(String ip, int port) {

        PrefsStore store = new PrefsStore(RefereeService.getInstance().getContext(), "cached_address");

        ContentValues value;
        (value = new ContentValues(2)).put("cached_address_host", ip);
        value.put("cached_address_port", port);

        store.putAll(value);
    }


    /**
     * Writes empty values instead of removing the keys; getCachedAddress and loadCachedAddress
     * treat "" and 0 as no cache.
     */
    public void clearCachedAddress() {

        PrefsStore store = new PrefsStore(RefereeService.getInstance().getContext(), "cached_address");

        ContentValues value;
        (value = new ContentValues(2)).put("cached_address_host", "");
        value.put("cached_address_port", 0);
        store.putAll(value);

    }

    private void incrementRunningTasks() {
        counterLock.lock();
        ++runningTaskCount;
        counterLock.unlock();
    }

    /**
     * When the last running probe reports, the check is marked finished under the same monitor
     * used by onIpAvailable. Without that, a success could still proceed after every probe had
     * ended.
     */
    private void decrementRunningTasks() {

        counterLock.lock();

        --runningTaskCount;

        if (runningTaskCount == 0) {
            synchronized (inAbnormalCheck) {
                inAbnormalCheck.set(false);
            }
        }
        counterLock.unlock();

    }

    /**
     * Order is a fixed host name, then the cached host if one is stored, then the backup hosts.
     * The copy is taken under backupHostsLock, and duplicates are not removed.
     */
    public ArrayList<String> getBackupHostList() {

        ArrayList<String> list = new ArrayList<>();

        list.add("ap.referee.example");

        if (!TextUtils.isEmpty(getCachedAddress().host)) {

            list.add(getCachedAddress().host);

        }

        synchronized (backupHostsLock) {

            list.addAll(backupHosts);

        }

        return list;

    }

    private void putCheckedResult(String key, String value) {
        checkedResults.put(key, value);
    }

    /**
     * One line per host in map iteration order, each line prefixed with a newline; returns "Never
     * Checked" when no probe has reported yet.
     */
    public String getCheckedResults() {

        Set<String> keys = checkedResults.keySet();

        StringBuilder builder = new StringBuilder();

        for (String key : keys) {
            builder.append("\n");
            builder.append(key);
            builder.append(":");
            builder.append(checkedResults.get(key));
        }

        String s = builder.toString();
        return TextUtils.isEmpty(s) ? "Never Checked" : s;
    }

    private void putCheckResult(String key, String value) {
        checkResults.put(key, value);
    }

    /**
     * Returns "" while a checkAllAndWait run is still going, so callers never see a partial set of
     * results.
     */
    public String getCheckResults() {

        if (resultsReady.get()) {

            Set<String> keys = checkResults.keySet();
            StringBuilder builder = new StringBuilder();
            for (String k : keys) {
                builder.append("\n");
                builder.append(k);
                builder.append(":");
                builder.append(checkResults.get(k));
            }
            return builder.toString();

        }
        return "";
    }

    /**
     * 一次全部检测完成, 然后获取检测的结果
     */
    public void checkAllAndWait() {

        resultsReady.set(false);

        // Starts at 1 so the count cannot reach zero before every check has been started.
        final int[] cntSuccess = new int[]{1};

        // Every change to the counter happens under this lock, whether from callbacks or from the
        // launching thread.
        final Object lock = new Object();

        final CheckTask.CheckListener listener = new CheckTask.CheckListener() {


            @Override
            public void onCheckSuccess(CheckTask task) {

                synchronized (lock) {

                    if (task != null) {
                        putCheckResult(task.getHost(), SUCCESS_STATUS);
                    }

                    --cntSuccess[0];

                    if (cntSuccess[0] == 0) {
                        resultsReady.set(true);
                    }
                }
            }

            @Override
            public void onCheckFailed(CheckTask task, String errorMessage) {

                synchronized (lock) {
                    if (task != null) {
                        putCheckResult(task.getHost(), FAILED_STATUS);
                    }
                    --cntSuccess[0];
                    if (cntSuccess[0] == 0) {
                        resultsReady.set(true);
                    }
                }

            }
        };

        /**
         * 全部检测开始！
         */
        Iterator<HostAddress> iterator = pendingDomains.iterator();
        while (iterator.hasNext()) {
            HostAddress ipPort = iterator.next();
            SocketChecker checker = new SocketChecker(mainHost, ipPort.host, ipPort.port);
            checker.setListener(listener);
            checker.setTaskId(getTaskId());

            /**
             * 标记开始
             */
            synchronized (lock) {
                // Counted before startCheck so a callback that fires immediately cannot drop the
                // counter to zero.
                ++cntSuccess[0];
            }
            checker.startCheck();
        }


        if (imjPorts != null && imjPorts.length != 0) {

            for (int k = 0; k < imjPorts.length; ++k) {

                SocketChecker checker = new SocketChecker(mainHost, mainHost, imjPorts[k]);
                checker.setListener(listener);
                checker.setTaskId(this.getTaskId());

                synchronized (lock) {
                    ++cntSuccess[0];
                }
                checker.startCheck();
            }

        } else {

            int defaultPort = RefereeService.getInstance().getDefaultPort();

            SocketChecker checker = new SocketChecker(mainHost, mainHost, defaultPort);
            checker.setListener(listener);
            checker.setTaskId(this.getTaskId());

            synchronized (lock) {
                ++cntSuccess[0];
            }
            checker.startCheck();
        }

        synchronized (backupHostsLock) {

            // Unlike checkBackupHosts, nothing happens here when imjPorts is null, and no probe is
            // skipped for repeated failures.
            for (int k = 0; imjPorts != null && k < imjPorts.length; ++k) {

                Iterator hostIterator = this.backupHosts.iterator();
                while (hostIterator.hasNext()) {

                    String host = (String) hostIterator.next();
                    int port = imjPorts[k];
                    SocketChecker checker = new SocketChecker(mainHost, host, port);
                    checker.setListener(listener);
                    checker.setTaskId(this.getTaskId());

                    synchronized (lock) {
                        ++cntSuccess[0];
                    }
                    checker.startCheck();
                }
            }
        }

        // Removes the initial 1. If every probe has already reported, this is the decrement that
        // marks the results ready.
        synchronized (lock) {
            --cntSuccess[0];
            if (cntSuccess[0] == 0) {
                resultsReady.set(true);
            }
        }

        /**
         * 等待到全部检测完毕
         */
        while (!resultsReady.get()) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

    }


}
