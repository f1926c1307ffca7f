/*
 * Keeps a process-wide record in static fields: the "address:port" strings added as failed, the
 * latest success and an enabled flag. Every method is synchronized on the class. The set keeps
 * insertion order and ignores repeats. setCurrentSuccess removes the succeeding address from the
 * set, so dump lists only addresses with no later success. setEnabled only records the flag; no
 * method here reads it.
 */
package unnamed;

import java.util.LinkedHashSet;

public class FailedAddressTracker {

    private static boolean enabled = false;
   	private static LinkedHashSet<String> failedAddresses = new LinkedHashSet<String>();
   	private static String currentSuccess = "";

   	public synchronized static void addFailed(String address, int port) {
   		try {
   			failedAddresses.add(address + ":" + port);
   		} catch (Exception e) {
   		}
   	}

   	private synchronized static void removeFailed(String address, int port) {
   		try {
   			failedAddresses.remove(address + ":" + port);
   		} catch (Exception e) {
   		}
   	}

   	public synchronized static String dump() {
   		try {
   			StringBuilder sb = new StringBuilder();
   			sb.append("FailedAddress");
   			sb.append("|");
   			// The output starts "FailedAddress|" and is followed by "NULL" or by one line per
   			// entry, e.g. "FailedAddress|\naddr:host:443".
   			if (failedAddresses.size() == 0) {
   				sb.append("NULL");
   			} else {
   				for (String fail : failedAddresses) {
   					sb.append("\n");
   					sb.append("addr:");
   					sb.append(fail);
   				}
   			}

   			return sb.toString();
   		} catch (Exception e) {
   		}
   		return "";
   	}

   	public synchronized static void clear() {
   		try {
   			failedAddresses.clear();
   		} catch (Exception e) {
   		}
   	}

   	public synchronized static void resetCurrentSuccess() {
   		currentSuccess = "CurrentSuccess not available";
   	}

   	public synchronized static void setCurrentSuccess(String serverAddress, int serverPort) {
   		currentSuccess = "CurrentSuccess" + "|" + serverAddress + ":" + serverPort;
   		removeFailed(serverAddress, serverPort);
   	}

   	public synchronized static String getCurrentSuccess() {
   		return currentSuccess;
   	}

   	public synchronized static void setEnabled(boolean e) {
   		enabled = e;
   	}

   	public synchronized static boolean isEnabled() {
   		return enabled;
   	}

}
