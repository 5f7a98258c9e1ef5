/*
 * Runs the app from its launcher through the host, then replays a script taken from the steps
 * system property, printing the screen class and its texts after each step. Each step is split at
 * its first colon into a verb and an argument, and view ids are resolved by name against the
 * current activity. The last screen reached is saved as an image.
 */
package com.zenlaren;

import android.app.Activity;

import org.junit.Test;

/**
 * The start command (see README): runs the app from its launcher against the stub server, then the steps of
 * -Dsteps ("type:ID=TEXT", "click:ID", "wait:MS", "back", separated by ";"), printing each screen reached and
 * saving the last as target/screen.png.
 */
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        print(launch());
        String steps = System.getProperty("steps", "");
        // An empty property yields no steps; splitting an empty string would give one empty step,
        // which the switch would reject as unknown.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            // The limit of 2 keeps later colons in the argument, so "type:note=a:b" gives the
            // argument "note=a:b".
            String[] parts = step.split(":", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            switch (parts[0].trim()) {
                case "type":
                    // The text starts after the first '=', so "type:edt=a=b" types "a=b" into edt.
                    type(id(arg.substring(0, arg.indexOf('='))), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "click":
                    click(id(arg));
                    break;
                case "wait":
                    idle(Long.parseLong(arg));
                    break;
                case "back":
                    back();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.println("> " + step + (toast() != null ? "   [toast: " + toast() + "]" : ""));
            print(settle());
        }
        System.out.println("screen saved: " + screenshot("screen").getAbsolutePath());
    }

    private int id(String name) {
        // The name is looked up on whatever screen is current, so each step acts on the screen the
        // previous step reached; getIdentifier gives 0 for a name it doesn't know.
        return current().getResources().getIdentifier(name.trim(), "id", current().getPackageName());
    }

    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : screenTexts()) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
