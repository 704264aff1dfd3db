package com.drataro.sdk.common.security;

import com.drataro.sdk.IPMSConsts;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED (KISA, 128-bit key) encryption, ECB with PKCS#7 padding, by BouncyCastle's SEEDEngine.
 */
public class Seed {

	/** Encrypts with the SDK's default key. */
	public static byte[] seedEncrypt(byte[] data) throws InvalidCipherTextException {
		// getBytes() uses the platform's default charset.
		return seedEncrypt(data, IPMSConsts.DEFAULT_ENC_KEY.getBytes());
	}

	/** key: the first 16 bytes are used */
	public static byte[] seedEncrypt(byte[] data, byte[] key) throws InvalidCipherTextException {
		byte[] key16 = new byte[16];
		// A key shorter than 16 bytes makes arraycopy throw. Bytes past 16 are ignored.
		System.arraycopy(key, 0, key16, 0, 16);
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine());
		cipher.init(true, new KeyParameter(key16));
		// The size counts the padding: 20 bytes give 32, and 16 give 32 too, since full blocks get
		// a whole pad block.
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int n = cipher.processBytes(data, 0, data.length, out, 0);
		n += cipher.doFinal(out, n);
		// Trimmed only when doFinal wrote less than the estimate.
		return n == out.length ? out : java.util.Arrays.copyOf(out, n);
	}
}
