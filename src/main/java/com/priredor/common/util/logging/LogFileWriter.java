/*
 * Writes plugin log lines to a fresh timestamped file in the logs directory under the plugin's
 * data folder. Construction runs in a set order: the directory is made, earlier .log files are
 * removed (compressed to .gz first when keep-logs is set), then a buffered writer is opened on the
 * new file. Lines are buffered, so callers must flush or close before they reach disk, and every
 * IO failure is rethrown as a RuntimeException.
 */
package com.priredor.common.util.logging;

import com.priredor.common.ISCPlugin;
import com.priredor.common.util.messaging.ColorUtil;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.zip.GZIPOutputStream;

public class LogFileWriter implements Closeable, Flushable {

    /**
     * Names the new log file; DATE below prefixes each line, its trailing space separating the
     * stamp from the text.
     */
    private static final DateFormat FILE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static final DateFormat DATE = new SimpleDateFormat("[dd/MM/yyyy-HH:mm:ss] ");

    private final ISCPlugin plugin;
    private final File dir, file;
    private final Writer writer;

    public LogFileWriter(ISCPlugin plugin) {
        this.plugin = plugin;

        // The directory must exist before setupFile, which lists it and places the new file there.
        this.dir = setupDirectory();

        this.file = setupFile();

        this.writer = setupWriter(this.file);
    }

    public void write(String text) {
        try {
            // Colors are stripped before writing, and the platform line separator ends each entry.
            writer.write(DATE.format(System.currentTimeMillis()) + ColorUtil.stripColor(text) + System.lineSeparator());
        } catch (IOException exception) {
            throw new RuntimeException("Could not write '" + text + "' to file " + this.file.getName(), exception);
        }
    }

    @Override
    public void flush() {
        try {
            this.writer.flush();
        } catch (IOException exception) {
            throw new RuntimeException("Could not flush " + this.writer, exception);
        }
    }

    @Override
    public void close() {
        try {
            this.writer.close();
        } catch (IOException exception) {
            throw new RuntimeException("Could not close " + this.writer, exception);
        }
    }

    private File setupDirectory() {
        File dir = new File(plugin.getDataFolder(), "logs");
        if(!dir.exists())
            dir.mkdirs();

        return dir;
    }

    private File setupFile() {
        // Runs before the new file is created, so only earlier logs are removed; if compression
        // throws, the exception escapes and the constructor fails.
        for (File f : this.dir.listFiles())
            if (f.isFile() && f.getName().toLowerCase().endsWith(".log")) {
                if (this.plugin.getSettings().isKeepLogs())
                    toGZIP(f);
                f.delete();
            }

        File file = new File(this.dir, FILE_FORMAT.format(System.currentTimeMillis()) + ".log");
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (IOException exception) {
            throw new RuntimeException("Could not create new file " + file.getName(), exception);
        }

        return file;
    }

    private Writer setupWriter(File file) {
        try {
            // Opening the stream truncates any file of the same name, and the writer uses the
            // platform default charset.
            return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
        } catch (FileNotFoundException exception) {
            throw new RuntimeException("Could not find file " + file.getName(), exception);
        }
    }

    private void toGZIP(File file) {
        File gzip = new File(file.getParentFile(), file.getName() + ".gz");

        FileOutputStream fos = null;
        GZIPOutputStream gzos = null;
        FileInputStream fis = null;
        try {
            fos = new FileOutputStream(gzip);
            gzos = new GZIPOutputStream(fos);
            fis = new FileInputStream(file);

            int read;
            byte[] buffer = new byte[1024];

            // Copies in chunks of up to 1024 bytes until read returns -1 at end of file.
            while ((read = fis.read(buffer)) > 0)
                gzos.write(buffer, 0, read);
        } catch (IOException exception) {
            throw new RuntimeException("Could not compress " + file.getName(), exception);
        } finally {
            try {
                if (fis != null) fis.close();
                // finish writes the gzip trailer, and closing the gzip stream also closes the file
                // stream beneath it.
                if (gzos != null) { gzos.finish(); gzos.close(); }
            } catch (IOException exception) {
                throw new RuntimeException("Could not close stream", exception);
            }
        }
    }
}
