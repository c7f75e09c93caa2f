package com.prirotec.board;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the board as the launcher does, on Robolectric, and saves the screen to
 * target/board.png: mvn -q test -Dtest=BoardStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardStart {

    @Test
    public void start() throws Exception {
        IWBoardActivity board = BoardHost.open().get();
        File png = new File("target/board.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            BoardHost.screen(board).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Board screen: " + png);
    }
}
