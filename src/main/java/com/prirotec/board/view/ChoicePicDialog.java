package com.prirotec.board.view;

public class ChoicePicDialog {

    /**
     * Where a picture is to come from.
     */
    public interface OnChoiceListener {
        void onGalleryClickCallBack();

        void onCameraClickCallBack();
    }
}
