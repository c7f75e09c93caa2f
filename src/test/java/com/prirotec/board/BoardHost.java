package com.prirotec.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.prirotec.board.task.DrawThread;
import com.prirotec.board.view.WbSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

/**
 * What a device does for the board and Robolectric does not: starts it from the launcher, gives
 * its surface a size through the surface callbacks, and shows what DrawThread paints.
 */
public class BoardHost {

    @SuppressWarnings("unchecked")
    public static ActivityController<IWBoardActivity> open() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<IWBoardActivity> controller =
                (ActivityController<IWBoardActivity>) Robolectric.buildActivity(launcher, launch).setup();
        WbSurfaceView surface = controller.get().findViewById(R.id.surface_view);
        SurfaceHolder holder = surface.getHolder();
        surface.surfaceCreated(holder);
        // Robolectric's holder gives no canvas, so the board's own thread can't draw: frame() does.
        surface.getThread().Off();
        surface.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
        return controller;
    }

    /**
     * One DrawThread frame, painted on a bitmap the size of the surface.
     */
    public static Bitmap frame(WbSurfaceView surface) {
        Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
        new DrawThread(holder, surface) {
            private boolean drawn;

            @Override
            public boolean isRun() {
                boolean run = !drawn;
                drawn = true;
                return run;
            }
        }.run();
        return bitmap;
    }

    /**
     * The screen as a device composes it: the board's views over what its surface shows.
     */
    public static Bitmap screen(IWBoardActivity board) {
        Bitmap screen = frame(board.findViewById(R.id.surface_view));
        board.findViewById(R.id.rl_draw).draw(new Canvas(screen));
        return screen;
    }
}
