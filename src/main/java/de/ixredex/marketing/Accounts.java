/*
 * Holds the social-service credentials and the billing public key, verifies signed purchase data
 * against that key, and supplies random nonces that AndroidShop attaches to billing requests.
 */
package de.ixredex.marketing;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;

final class Accounts {

	static final byte[] TWITTER_CONSUMER_KEY = { /* placeholder */ };

	static final byte[] TWITTER_CONSUMER_SECRET = { /* placeholder */ };

	static final long FACEBOOK_APP_ID = 0L; // placeholder

	static final String[] FACEBOOK_PERMISSIONS = { "publish_stream" };

	/**
	 * X.509 encoded RSA public key used to verify signed purchase data.
	 */
	private static final byte[] ANDROID_PUBLISHER_KEY = { /* placeholder */ };

	/**
	 * One shared generator serves every nonce call.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Builds a SHA1withRSA verifier from the X.509-encoded key on each call, feeds it the
	 * platform-default bytes of signedData and checks them against the Base64-decoded signature; a
	 * key, spec, algorithm or signature exception yields false rather than propagating.
	 */
	public static boolean verifyAgainstAndroidPublisherKey(String signedData, String signature) {
		try {
			final Signature publisherSigner = Signature.getInstance("SHA1withRSA");
			publisherSigner.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(ANDROID_PUBLISHER_KEY)));
			publisherSigner.update(signedData.getBytes());
			return publisherSigner.verify(Base64.decodeBase64(signature));
		} catch (InvalidKeyException e) {
			return false;
		} catch (InvalidKeySpecException e) {
			return false;
		} catch (NoSuchAlgorithmException e) {
			return false;
		} catch (SignatureException e) {
			return false;
		}
	}

	/**
	 * Any 64-bit value can come back, including zero or negative ones.
	 */
	public static long nonce() {
		return RANDOM.nextLong();
	}

	/**
	 * No instances; every member is static.
	 */
	private Accounts() {
	}
}
