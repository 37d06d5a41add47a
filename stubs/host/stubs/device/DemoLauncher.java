// Stands in for the phone's home screen and its user: starts the demo app on Robolectric through Device and plays
// the steps given in -Dsteps (one per line), printing after each what the screen shows. Run by start.sh.
package stubs.device;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoLauncher {

    private Device device;
    private int toastsShown;
    private String log = "";

    @Test
    public void run() throws Exception {
        List<String> steps = new ArrayList<>();
        for (String s : System.getProperty("steps", "").split("\n")) if (!s.isBlank()) steps.add(s.trim());
        File[] old = new File("target/screens").listFiles();
        for (File f : old == null ? new File[0] : old) f.delete();
        device = Device.start();
        if (steps.isEmpty()) device.waitSeconds(3);
        System.out.println("\n== 0: start");
        show(0, "start");
        for (int n = 1; n <= steps.size() && !device.exited(); n++) {
            String step = steps.get(n - 1);
            System.out.println("\n== " + n + ": " + step);
            try {
                play(step);
            } catch (AssertionError | IllegalArgumentException e) {
                System.out.println("! " + step + ": " + e.getMessage());
            }
            show(n, step);
        }
    }

    private void play(String step) throws Exception {
        String[] w = step.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        String[] a = rest.split("\\s+");
        switch (w[0]) {
            case "click": device.click(rest); break;
            case "type": device.type(a[0], rest.substring(a[0].length()).trim()); break;
            case "back": device.back(); break;
            case "allow": device.allow(); break;
            case "deny": device.deny(); break;
            case "sim": device.sim(rest); break;
            case "wait": device.waitSeconds(Double.parseDouble(rest)); break;
            case "js":
                if (a.length < 2) throw new IllegalArgumentException("js NAME METHOD [ARG]...");
                System.out.println("js returned: " + device.js(a[0], a[1], Arrays.copyOfRange(a, 2, a.length)));
                break;
            default: throw new IllegalArgumentException("steps: click NAME | type NAME TEXT | back | allow | deny | sim NUMBER | wait SECONDS | js NAME METHOD [ARG]...");
        }
    }

    private void show(int n, String step) throws Exception {
        if (device.exited()) System.out.println("[the app has exited]");
        else if (device.activity() == null) System.out.println("[the app has no activity left]");
        for (String line : device.screen()) System.out.println(line);
        List<String> toasts = device.toasts();
        for (; toastsShown < toasts.size(); toastsShown++) System.out.println("toast: " + toasts.get(toastsShown));
        String now = device.activity() == null ? log : device.resultLog();
        if (!now.equals(log)) {
            System.out.println(now.startsWith(log) ? "log, new lines:" : "log:");
            for (String line : (now.startsWith(log) ? now.substring(log.length()) : now).trim().split("\n"))
                System.out.println("  | " + line);
            log = now;
        }
        String name = step.replaceAll("[^\\p{L}\\p{N}.-]+", "_");
        File png = new File("target/screens", String.format("%02d-%s.png", n, name.substring(0, Math.min(40, name.length()))));
        if (device.screenshot(png)) System.out.println("screen: " + png.getPath());
    }
}
