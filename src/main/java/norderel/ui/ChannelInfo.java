/*
 * Read-only record of one channel entry. Its fields are set only by the constructor and there are
 * no setters, so an instance never changes after it is built.
 */
package norderel.ui;

/**
 * One entry of the server's channel list: the channel, the day and time window it is valid in,
 * and its priority.
 */
public class ChannelInfo {
	private String channelId;
	/**
	 * The date and times are kept as the text they were given, and nothing here parses or checks
	 * them.
	 */
	private String date;
	private String startTime;
	private String endTime;
	private int priority;

	public ChannelInfo(String channelId, String date, String startTime, String endTime, int priority) {
		this.channelId = channelId;
		this.date = date;
		this.startTime = startTime;
		this.endTime = endTime;
		this.priority = priority;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getDate() {
		return date;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getPriority() {
		return priority;
	}
}
