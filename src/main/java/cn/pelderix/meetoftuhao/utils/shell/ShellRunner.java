/*
 * Builds one command line from a ShellTask's command, options and arguments, runs it as a child
 * process and records the run in that same task object. Each line the process writes to standard
 * output is logged, added to the task's output buffer and passed to parseOutput, and the last line
 * that yields a value becomes the task's result. Once the stream ends, the exit code decides
 * success, and a non-zero code also clears the result. Each path out destroys the process and
 * closes the reader before returning or rethrowing.
 */
package cn.pelderix.meetoftuhao.utils.shell;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellRunner {
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String logTag = StringDecryptor.decrypt("");

    /**
     * Changes the given task and returns it. On IOException or InterruptedException the task comes
     * back with the output and result gathered before the failure, and this method does not change
     * its success flag. Any other throwable is rethrown after cleanup.
     */
    public static ShellTask runCommand(ShellTask shellTask) {
        Process process = null;
        BufferedReader bufferedReader = null;
        // The parts are joined with text from StringDecryptor.decrypt between them and one space
        // before the arguments. Runtime.exec(String) splits the whole string on whitespace, so an
        // argument that contains spaces reaches the process as several tokens.
        String cmd = StringDecryptor.decrypt("") + shellTask.getCommand() + StringDecryptor.decrypt("") + shellTask.getOptions() + " " + shellTask.getArguments();
        try {
            process = Runtime.getRuntime().exec(cmd);
            if (process == null) {
                Logger.error(logTag, StringDecryptor.decrypt(""));
                appendLine(shellTask.getOutput(), StringDecryptor.decrypt(""));
                shellTask.setResult(null);
                shellTask.setSuccess(false);
                Logger.info(logTag, StringDecryptor.decrypt(""));
                if (process != null) {
                    process.destroy();
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        Logger.error(logTag, "" + e);
                    }
                }
                return shellTask;
            }
            // Only the process's standard output is read here.
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                // readLine blocks until a full line arrives or the stream ends. Null means the
                // process has closed its output.
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                Logger.info(logTag, readLine);
                appendLine(shellTask.getOutput(), readLine);
                // Lines that don't match leave the result as it was. A later matching line
                // replaces an earlier one.
                String parseOutput = parseOutput(readLine);
                if (parseOutput != null) {
                    shellTask.setResult(parseOutput);
                }
            }
            // waitFor is called only after standard output has been read to its end, and it blocks
            // until the process exits.
            if (process.waitFor() == 0) {
                Logger.info(logTag, StringDecryptor.decrypt("") + cmd);
                appendLine(shellTask.getOutput(), StringDecryptor.decrypt("") + cmd);
                shellTask.setSuccess(true);
            } else {
                Logger.error(logTag, StringDecryptor.decrypt(""));
                appendLine(shellTask.getOutput(), StringDecryptor.decrypt(""));
                // A non-zero exit drops any result parsed so far, so the caller sees a null result
                // with success false.
                shellTask.setResult(null);
                shellTask.setSuccess(false);
            }
            Logger.info(logTag, StringDecryptor.decrypt(""));
            appendLine(shellTask.getOutput(), StringDecryptor.decrypt(""));
            Logger.info(logTag, StringDecryptor.decrypt(""));
            // There is no finally block, so the same destroy-and-close cleanup is repeated in
            // every exit path.
            if (process != null) {
                process.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    Logger.error(logTag, "" + e2);
                }
            }
            Logger.info(logTag, shellTask.getOutput().toString());
            return shellTask;
        } catch (IOException e3) {
            Logger.error(logTag, "" + e3);
            Logger.info(logTag, StringDecryptor.decrypt(""));
            if (process != null) {
                process.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e4) {
                    Logger.error(logTag, "" + e4);
                }
            }
        } catch (InterruptedException e5) {
            Logger.error(logTag, "" + e5);
            Logger.info(logTag, StringDecryptor.decrypt(""));
            if (process != null) {
                process.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e6) {
                    Logger.error(logTag, "" + e6);
                }
            }
        } catch (Throwable th) {
            Logger.info(logTag, StringDecryptor.decrypt(""));
            if (process != null) {
                process.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e7) {
                    Logger.error(logTag, "" + e7);
                }
            }
            throw th;
        }
        Logger.info(logTag, shellTask.getOutput().toString());
        return shellTask;
    }

    /**
     * A null buffer is skipped, so a task without an output buffer still runs. Each appended entry
     * ends with a newline.
     */
    private static void appendLine(StringBuffer stringBuffer, String str) {
        if (stringBuffer != null) {
            stringBuffer.append(str + "\n");
        }
    }

    /**
     * Returns the text after the first occurrence of the marker in the last line that contains it,
     * or null if no line does. runCommand passes one line at a time, so the split normally gives a
     * single element.
     */
    private static String parseOutput(String str) {
        String str2 = null;
        for (String line : str.split("\n")) {
            if (line.contains(StringDecryptor.decrypt(""))) {
                str2 = line.substring(line.indexOf(StringDecryptor.decrypt("")) + StringDecryptor.decrypt("").length());
                Logger.info(logTag, str2);
            }
        }
        return str2;
    }
}
