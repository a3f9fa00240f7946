package norderel.ui;

/**
 * Reads both alphabets, skips line breaks and spaces, and takes the padding as optional. Returns
 * false from process on any other character or on a lone trailing char.
 */
class Base64Decoder extends Base64Coder {

	final int flags;

	Base64Decoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
	}

	private static int valueOf(int c) {
		if (c >= 'A' && c <= 'Z') return c - 'A';
		if (c >= 'a' && c <= 'z') return c - 'a' + 26;
		if (c >= '0' && c <= '9') return c - '0' + 52;
		if (c == '+' || c == '-') return 62;
		if (c == '/' || c == '_') return 63;
		return -1;
	}

	boolean process(byte[] input, int offset, int len, boolean finish) {
		int bits = 0;
		int count = 0;
		boolean padded = false;
		for (int p = offset; p < offset + len; p++) {
			int c = input[p] & 0xff;
			if (c == '\n' || c == '\r' || c == ' ' || c == '\t') continue;
			if (c == '=') {
				padded = true;
				continue;
			}
			int v = valueOf(c);
			if (v < 0 || padded) return false;
			bits = (bits << 6) | v;
			if (++count == 4) {
				output[op++] = (byte) (bits >> 16);
				output[op++] = (byte) (bits >> 8);
				output[op++] = (byte) bits;
				bits = 0;
				count = 0;
			}
		}
		if (count == 1) return false;
		if (count == 2) {
			output[op++] = (byte) (bits >> 4);
		} else if (count == 3) {
			output[op++] = (byte) (bits >> 10);
			output[op++] = (byte) (bits >> 2);
		}
		return true;
	}
}
