package com.soldalin.gncolor.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start example: brings the app up with Robolectric as the host and plays the script file given as
 * {@code -Dscript=FILE} (README), one line a step: {@code <AppNative method> <argument>} for the game's
 * side (several arguments split by " | "), {@code tap <id>}, {@code type <id> <text>} or {@code back}
 * for a person's side. It prints what the app did after each line.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void play() throws Exception {
        String script = System.getProperty("script", "example/play.txt");
        GameHost host = new GameHost(System.out).start();
        try {
            for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
                host.play(line);
            }
        } finally {
            host.stop();
        }
    }
}
