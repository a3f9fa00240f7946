package norderel.ui;

/**
 * Flags: 1 no padding, 2 no line breaks, 4 CRLF line breaks, 8 URL-safe alphabet. Lines hold 76
 * chars (57 input bytes) and each line, the last one too, ends with a break.
 */
class Base64Encoder extends Base64Coder {

	private static final byte[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
	private static final byte[] URL_SAFE_ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
	private static final int LINE_GROUPS = 19;

	final boolean doPadding;
	final boolean doNewline;
	final boolean do_cr;
	private final byte[] alphabet;

	Base64Encoder(int flags, byte[] output) {
		this.output = output;
		this.doPadding = (flags & 1) == 0;
		this.doNewline = (flags & 2) == 0;
		this.do_cr = (flags & 4) != 0;
		this.alphabet = (flags & 8) == 0 ? ALPHABET : URL_SAFE_ALPHABET;
	}

	/**
	 * Encodes the whole input into output from op on; finish is always taken as true.
	 */
	boolean process(byte[] input, int offset, int len, boolean finish) {
		int groups = 0;
		int end = offset + len;
		for (int p = offset; p < end; p += 3) {
			int left = end - p;
			int v = (input[p] & 0xff) << 16;
			if (left > 1) v |= (input[p + 1] & 0xff) << 8;
			if (left > 2) v |= input[p + 2] & 0xff;
			output[op++] = alphabet[(v >> 18) & 0x3f];
			output[op++] = alphabet[(v >> 12) & 0x3f];
			if (left > 1) {
				output[op++] = alphabet[(v >> 6) & 0x3f];
			} else if (doPadding) {
				output[op++] = '=';
			}
			if (left > 2) {
				output[op++] = alphabet[v & 0x3f];
			} else if (doPadding) {
				output[op++] = '=';
			}
			groups++;
			if (doNewline && (groups % LINE_GROUPS == 0 || p + 3 >= end)) {
				if (do_cr) output[op++] = '\r';
				output[op++] = '\n';
			}
		}
		return true;
	}
}
