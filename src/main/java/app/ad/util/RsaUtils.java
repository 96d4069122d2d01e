/*
 * RSA helpers. loadPublicKey and loadPrivateKey turn Base64 text into keys from X.509 and PKCS#8
 * encodings respectively, and encrypt and decrypt run a single Cipher pass with the provider's
 * default RSA transformation. A typical pairing encrypts with a loaded public key and decrypts
 * with the matching private key.
 */
package app.ad.util;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils {

    private static String algorithm = "RSA";

    /**
     * 私钥解密
     *
     * @param content   密文
     * @param publicKey 私钥
     */
    public static byte[] decrypt(byte[] content, PrivateKey publicKey) {

        // Any failure, such as a wrong key or input longer than the key allows, is swallowed and
        // shows only as a null return.
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            return cipher.doFinal(content);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 公钥加密
     *
     * @param content   明文
     * @param publicKey 公钥
     */
    public static byte[] encrypt(byte[] content, PublicKey publicKey) {
        // Returns null after printing the stack trace when the cipher cannot be created,
        // initialized or run.
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取私钥
     */
    public static PrivateKey loadPrivateKey(String privatekey) throws Exception {
        // Checked key-loading failures, and a NullPointerException raised while loading, are
        // rethrown as a plain Exception whose Chinese message names the cause (no such algorithm,
        // invalid key or empty key data), and the original exception is dropped.
        try {
            byte[] privateBytes = Base64Codec.decode(privatekey);
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(privateBytes);
            KeyFactory kf = KeyFactory.getInstance(algorithm);
            return (RSAPrivateKey) kf.generatePrivate(priPKCS8);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }


    /**
     * 获取公钥
     */
    public static PublicKey loadPublicKey(String publicKey) throws Exception {
        try {
            byte[] publicBytes = Base64Codec.decode(publicKey);
            return (RSAPublicKey) KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(publicBytes));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }
}
