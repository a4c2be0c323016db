/*
 * Implements the RC4 stream cipher. The constructor stores the key bytes, and encrypt re-runs key
 * scheduling on every call. Each call therefore starts from the same state, so equal input gives
 * equal output, and running encrypt on the ciphertext restores the plaintext.
 */
package debugplugin.util;

public class Rc4Cipher {
    private byte[] sbox = null;
    private int i = 0;
    private int j = 0;
    private byte[] key = null;

    public Rc4Cipher(String keyString) {
        this.key = keyString.getBytes();
    }

    private void process(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) {
        if (inputOffset + length > input.length) {
            throw new RuntimeException("input buffer too short");
        } else if (outputOffset + length > output.length) {
            throw new RuntimeException("output buffer too short");
        } else {
            for(int index = 0; index < length; ++index) {
                // i is advanced before use, so the first byte uses sbox[1].
                this.i = this.i + 1 & 255;
                byte swapped = this.sbox[this.i];
                // The bytes are signed, and & 255 wraps the sum into 0..255. For example, j=10
                // with swapped=(byte)200, which reads as -56, gives -46 & 255 = 210.
                this.j = this.j + swapped & 255;
                this.sbox[this.i] = this.sbox[this.j];
                this.sbox[this.j] = swapped;
                // After the swap, swapped sits at sbox[j], so the keystream byte is
                // sbox[(sbox[i]+sbox[j]) & 255].
                byte inputByte = input[index + inputOffset];
                var_placeholder_guard:
                output[index + outputOffset] = (byte)(inputByte ^ this.sbox[swapped + this.sbox[this.i] & 255]);
            }

        }
    }

    private void resetState() {
        this.initKey(this.key);
    }

    // RC4 key scheduling
    private void initKey(byte[] keyBytes) {
        this.j = 0;
        this.i = 0;
        if (this.sbox == null) {
            this.sbox = new byte[256];
        }

        for(int index = 0; index < 256; ++index) {
            this.sbox[index] = (byte)index;
        }

        int keyIndex = 0;
        int swapIndex = 0;

        for(int index = 0; index < 256; ++index) {
            // The key byte is masked unsigned, and the final & 255 corrects the signed sbox value;
            // the key repeats cyclically across the 256 steps.
            swapIndex = (keyBytes[keyIndex] & 255) + this.sbox[index] + swapIndex & 255;
            byte swapped = this.sbox[index];
            this.sbox[index] = this.sbox[swapIndex];
            this.sbox[swapIndex] = swapped;
            keyIndex = (keyIndex + 1) % keyBytes.length;
        }

    }

    public byte[] encrypt(byte[] data) {
        this.resetState();
        byte[] result = new byte[data.length];
        this.process(data, 0, data.length, result, 0);
        return result;
    }
}
