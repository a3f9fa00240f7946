/*
 * Decodes and encodes Base64 in one pass each. It sizes an output buffer, gives the bytes to a
 * Base64Decoder or Base64Encoder in a single final process call, and reads back through the
 * coder's op field how many bytes were written. The flags are passed straight to the coder, and
 * the encoder's doPadding, doNewline and do_cr settings decide the exact output length.
 */
package norderel.ui;

import java.io.UnsupportedEncodingException;

public class Base64 {
    private Base64() {}
    public static byte[] decode(String str, int flags) {
        return decode(str.getBytes(), flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Four input characters carry at most three bytes, so len*3/4 bounds the output; for
        // example, 8 characters give a 6-byte buffer.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }
        byte[] temp;
        // Padding or skipped characters can leave op below the buffer size, so the result is then
        // trimmed to op bytes; an exact fit returns the buffer itself.
        if (decoder.op == decoder.output.length) {
            temp = decoder.output;
        } else {
            temp =  new byte[decoder.op];
            System.arraycopy(decoder.output, 0, temp, 0, decoder.op);
        }
        return temp;
    }

    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // Each full 3-byte group becomes 4 characters; for example, len 10 gives 12 here before
        // the 1-byte tail is counted.
        int output_len = len/3*4;

        if (encoder.doPadding) {
            // With padding, a 1- or 2-byte tail takes a whole 4-character group, so len 10 totals
            // 16.
            if (len%3 > 0) {
                output_len += 4;
            }
        } else {
            // Without padding, a 1-byte tail needs 2 characters and a 2-byte tail needs 3.
            switch (len%3) {
                case 1:
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
                    break;
            }
        }

        // one line break for every 57 input bytes
        if (encoder.doNewline && len > 0) {
            // Each 57 input bytes fill one 76-character line; for example, len 100 gives 2 line
            // ends, each 1 byte, or 2 with CR.
            output_len += (((len-1)/57)+1)*
                                  (encoder.do_cr ? 2 : 1);
        }

        encoder.output = new byte[output_len];
        encoder.process(input, offset, len, true);

        // The precomputed size has to equal the bytes written, because the buffer is returned
        // untrimmed.
        assert encoder.op == output_len;

        return encoder.output;
    }

    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }
}
