/*
 * Switches the device torch on or off through CameraManager. Both public methods funnel into
 * setTorchMode, which always targets the first id in the camera list.
 */
package kr.co.normelio.dreamtok_global.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * Marshmallow 이상: CameraManager 의 torch mode 로 첫번째 카메라의 플래시를 켜고 끈다.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FlashLightUtilM {

    CameraManager cameraManager;

    public FlashLightUtilM(Context context){
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public void turnOnFlashLight(){
        setTorchMode(true);
    }

    public void turnOffFlashLight(){
        setTorchMode(false);
    }

    private void setTorchMode(boolean boolOn){
        try{
            // Takes the first id the system lists. CameraAccessException is only printed, so
            // callers get no signal when the torch did not change.
            String cameraId = cameraManager.getCameraIdList()[0];
            cameraManager.setTorchMode(cameraId, boolOn);
        }catch (CameraAccessException e){
            e.printStackTrace();
        }
    }
}
