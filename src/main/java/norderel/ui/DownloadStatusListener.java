package norderel.ui;

/**
 * onStart fires when the request is sent. onProgress fires only at multiples of 5. A task then
 * ends with onFinish or onError.
 */
public interface DownloadStatusListener {

	/**
	 * url for download
	 * handle tag
	 */
	void onStart(String url, Object tag);

	/**
	 * url for download
	 * handle tag
	 * progress in percent, 0 to 100
	 */
	void onProgress(String url, Object tag, int progress);

	/**
	 * url for download
	 * handle tag
	 * fileName full path of the downloaded file
	 */
	void onFinish(String url, Object tag, String fileName);

	/**
	 * url for download
	 * handle tag
	 * error error message
	 */
	void onError(String url, Object tag, String error);
}
