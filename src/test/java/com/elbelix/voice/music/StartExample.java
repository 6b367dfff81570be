package com.elbelix.voice.music;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.iflytek.cloud.TextUnderstander;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as Android would (see AppRun), lets it settle, and writes a PNG of the screen.
 * -Dsearch=WORDS types a search after a shake; -Dsay=WORDS speaks them to the main screen, and
 * -Dsemantic=JSON is what the understanding service makes of them (its "semantic" section).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        String search = System.getProperty("search", "");
        String say = System.getProperty("say", "");
        if (!search.isEmpty()) {
            run.typeSearch(search);
        } else if (!say.isEmpty()) {
            TextUnderstander.semantic(System.getProperty("semantic"));
            run.say(run.activity.findViewById(R.id.fragment_container), say);
        }
        if (!search.isEmpty() || !say.isEmpty()) {
            run.until(() -> run.activity.playerLayout != null);
            run.idle(3000);
        }
        View screen = run.activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
        run.close();
    }
}
