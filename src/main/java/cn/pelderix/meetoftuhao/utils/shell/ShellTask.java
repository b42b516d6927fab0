/*
 * Holds one shell command with its options and arguments, plus an output buffer and a result and
 * success flag filled in after it runs.
 */
package cn.pelderix.meetoftuhao.utils.shell;

/**
 * 一条要执行的shell命令和它的执行结果（由ShellRunner填写）
 */
public class ShellTask {
	private String command;
	private String options;
	private String arguments;
	/**
	 * Created once per task and handed out by getOutput, so writers append to this same buffer.
	 */
	private StringBuffer output = new StringBuffer();
	private String result;
	private boolean success;

	public ShellTask(String command, String options, String arguments) {
		this.command = command;
		this.options = options;
		this.arguments = arguments;
	}

	public String getCommand() {
		return command;
	}

	public String getOptions() {
		return options;
	}

	public String getArguments() {
		return arguments;
	}

	public StringBuffer getOutput() {
		return output;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
