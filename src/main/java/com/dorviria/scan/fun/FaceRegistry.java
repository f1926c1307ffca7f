/*
 * Registers faces from frames with one shared FaceRegister whose detection model is read and
 * loaded on the first registerFrame call. resetRegister only calls Reset on the native object.
 * release also releases it, nulls it and clears modelLoaded, so the next call rebuilds it and
 * reloads the model.
 */
package com.dorviria.scan.fun;

import com.dorviria.scan.config.ModelLoadConfig;
import com.dorviria.scan.utils.FileUtils;
import com.momocv.MMFrame;
import com.momocv.faceregister.FaceRegister;
import com.momocv.faceregister.RegisterInfo;
import com.momocv.faceregister.RegisterParams;

public class FaceRegistry extends ModelLoader {

    private FaceRegister register;
    private volatile boolean modelLoaded;


    public void resetRegister() {
        if (register != null) {
            register.Reset();
        }

    }

    private static class InstanceHolder {
        private static FaceRegistry INSTANCE = new FaceRegistry();
    }

    public static FaceRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private FaceRegistry() {
    }

    public synchronized void release() {
        resetRegister();
        if (register != null) {
            register.Release();
            register = null;
        }
        modelLoaded = false;
    }

    /**
     * Null arguments throw NullPointerException; otherwise the register is created if needed and
     * the model is loaded before ProcessFrame.
     */
    public synchronized boolean registerFrame(MMFrame mmFrame, RegisterParams registerParams, RegisterInfo registerInfo) {
        if (mmFrame == null) {
            throw new NullPointerException("MMFrame is null");
        }
        if (registerParams == null) {
            throw new NullPointerException("RegisterParams is null");
        }
        if (registerInfo == null) {
            throw new NullPointerException("RegisterInfo is null");
        }
        if (register == null) {
            register = new FaceRegister();
        }
        loadModel(register);
        return register != null && register.ProcessFrame(mmFrame, registerParams, registerInfo);
    }

    private synchronized void loadModel(FaceRegister register) {
        if (modelLoaded) {
            return;
        }
        if (register == null) {
            return;
        }
        byte[] fdModel = FileUtils.readBytesFromPathOrAsset(ModelLoadConfig.getFdModelPath(), "wowo_face_detect.fd-model");
        // A null read leaves modelLoaded false, so the read is tried again on the next
        // registerFrame.
        if (fdModel != null) {
            loadRegisterModel(register, fdModel);
            modelLoaded = true;
        }
    }


}
