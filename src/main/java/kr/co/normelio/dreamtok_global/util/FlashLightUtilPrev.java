package kr.co.normelio.dreamtok_global.util;

import android.hardware.Camera;

/**
 * Keeps the camera from the constructor until close(), and the light starts switched off. If the
 * camera could not be opened, the other calls do nothing.
 */
public class FlashLightUtilPrev {

    Camera camera;
    boolean boolFlashOn;

    public FlashLightUtilPrev(){

        try{

            camera = Camera.open();
            turnOffFlashLight();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void turnOnFlashLight(){
        if(camera == null)
            return;

        Camera.Parameters param = camera.getParameters();//카메라 파라미터를 가져와서
        param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);//플래쉬 모드를 변경
        camera.setParameters(param);//파라미터를 적용
        camera.startPreview();//미리보기를 시작한다
        // boolFlashOn records which of the two calls ran last.
        boolFlashOn = true;

    }

    public void turnOffFlashLight(){
        if(camera == null)
            return;

        Camera.Parameters param = camera.getParameters();
        param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(param);
        camera.stopPreview();//이건 미리보기 중지용
        boolFlashOn = false;
    }

    public void close(){
        if(camera != null)
            camera.release();
    }

}
