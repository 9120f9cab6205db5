// Stand-in host (no Spigot server or BungeeCord proxy can be had here): the part both share.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.scheduler.BukkitTask;

/**
 * Reads one action a line from standard input and acts it out, with the scheduled tasks, on one
 * main thread. Every message a receiver gets is printed as "[receiver] message".
 * <pre>
 * join &lt;name&gt; [server] [permission ...]   (the server on the proxy only)
 * &lt;name&gt;: &lt;chat or /command&gt;
 * tab &lt;name&gt; /&lt;partial command line&gt;
 * quit &lt;name&gt;
 * console &lt;command line&gt;
 * wait &lt;milliseconds&gt;
 * </pre>
 */
public abstract class Host {

    private static final PrintStream OUT = out();
    private static final String END = new String("end of input");
    static final String UNKNOWN_COMMAND = "Unknown command. Type \"/help\" for help.";

    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private final PriorityQueue<Task> tasks = new PriorityQueue<>();
    private long sequence;

    private static PrintStream out() {
        try {
            return new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            throw new IllegalStateException(exception);
        }
    }

    static void print(String receiver, String message) {
        OUT.println("[" + receiver + "] " + message);
    }

    /** The same name always gets the same id, as on a server in offline mode. */
    static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the task on the main thread after the delay, then every period when that is above 0. */
    Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, System.currentTimeMillis() + delay, period, sequence++);
        tasks.add(task);
        return task;
    }

    protected abstract void join(String name, String[] rest);

    protected abstract void chat(String name, String text);

    protected abstract void tab(String name, String line);

    protected abstract void quit(String name);

    protected abstract void console(String line);

    protected abstract void disable();

    /** Acts out standard input to its end; then the pending one-shot tasks run, then disable. */
    void run() throws InterruptedException {
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        while (true) {
            Task next = tasks.peek();
            String line = next == null ? lines.take() : lines.poll(next.due - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            runDue(System.currentTimeMillis());
            if (line == END) break;
            if (line != null) act(line);
        }

        for (Task task; (task = tasks.poll()) != null; ) if (task.period == 0) task.runnable.run();
        disable();
        System.exit(0);
    }

    private void runDue(long until) {
        while (!tasks.isEmpty() && tasks.peek().due <= until) {
            Task task = tasks.poll();
            task.runnable.run();
            if (task.period > 0) {
                task.due += task.period;
                tasks.add(task);
            }
        }
    }

    private void act(String line) throws InterruptedException {
        String[] words = line.split(" ");
        try {
            if (line.trim().isEmpty() || line.startsWith("#")) return;
            if (words[0].endsWith(":")) chat(words[0].substring(0, words[0].length() - 1), line.substring(words[0].length()).trim());
            else if (words[0].equals("join")) join(words[1], Arrays.copyOfRange(words, 2, words.length));
            else if (words[0].equals("tab")) tab(words[1], line.substring(line.indexOf('/') + 1));
            else if (words[0].equals("quit")) quit(words[1]);
            else if (words[0].equals("console")) console(line.substring("console".length()).trim());
            else if (words[0].equals("wait")) waitFor(Long.parseLong(words[1]));
            else System.err.println("Unknown action: " + line);
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }
    }

    /** Lets the time pass, running the tasks that fall due. */
    private void waitFor(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        for (long now; (now = System.currentTimeMillis()) < until; ) {
            Task next = tasks.peek();
            Thread.sleep(Math.max(0, Math.min(until, next == null ? until : next.due) - now));
            runDue(System.currentTimeMillis());
        }
    }

    static final class Task implements Comparable<Task>, BukkitTask {
        private final Runnable runnable;
        private final long period;
        private final long order;
        private long due;

        private Task(Runnable runnable, long due, long period, long order) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
            this.order = order;
        }

        @Override
        public int compareTo(Task other) {
            return due != other.due ? Long.compare(due, other.due) : Long.compare(order, other.order);
        }
    }
}
