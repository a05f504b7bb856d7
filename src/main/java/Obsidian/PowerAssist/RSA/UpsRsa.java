/*
 * Holds a fixed RSA key pair and uses it to turn text into Base64 ciphertext and back again. Both
 * public methods call Load, which builds two static ciphers from Base64-encoded key numbers and
 * reuses them on later calls. Null input, bad Base64, a failed Load and cipher errors are all
 * logged where they throw and come back as a null result.
 */
package Obsidian.PowerAssist.RSA;

import Obsidian.PowerAssist.Logging.LoggingHelper;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class UpsRsa {
	private final String str = "PFJTQUtleVZhbHVlPjxNb2R1bHVzPnNkNXd0Z3UweTIxUGJmOHBsTzZIQmk5YTlmc1lBcjQ1VW0rUUdjL0dhcGRUTTdjQXJjOE9ENjJCT3Rnc0gvbStzR0NxSFpCbnhoNFZzU3VhdkJLZGtOV0ZFTTVjbHFmU2RYWkp1eklsd1RZdU50TytUbVgrL3VsRGRyc2k2VDhKaWU5OGZtS09rcm5iaVB2SnVIY0ptQ3NHY2M3a1U1MDlaNzRkTWQrV3dmVT08L01vZHVsdXM+PEV4cG9uZW50PkFRQUI8L0V4cG9uZW50PjxQPnd3WHhaUnlzeWlGZEN5bUFvcjZZY1phMERzMm83U3hUbEx1N2pkYkdFUEVwYTZSMW1IOGNheE5BRnFhSFQ2L1FLUVJUWDNRYy9aOUhEdG5oVWZJbWV3PT08L1A+PFE+Nlh0dWRYV1luWllHM0UyL0lMY0ZWRzBwTHI2WUNSdVEzQjlDNUtBZC92eWM5MDE2TVY3d2lYcFk4UkVCNlFIRy9EOVhvNEF2aFhWb0c2SUlGQUlHVHc9PTwvUT48RFA+YzhqS2VXcGQxNStaT3ZCSDg5ZE9jRm0xeXZnazY3S2VhTFpRY3JScFlWT2NjTkR5RkRpYkthTURNSzlydEU3QU9pbmNTZGFKQTdhVm5HYVUxRzc4a3c9PTwvRFA+PERRPnhLbWxOdWJnc0F3SXAxUU5ZMThGN0VFdWFTTTlLSjdCZThnUkxrWDRQaWxGaGNFSzViOFVXSmhuaGxaUEI1YnBwdHNyMUpwS2JOMmgzWFN6M1RaL1hRPT08L0RRPjxJbnZlcnNlUT5PaWtUbjZsWkZNSEJFazdYNVJrSS9Dd2ZESkhKcVBtZTZTc3pBZlJ3aEVxT2ovRVdBVlVMNGFCQjIvaG9LamlhM1hoWG8rRThPZHJaRnpUaHJTRmJyUT09PC9JbnZlcnNlUT48RD5sVk5WOUwrbkxSRzhHWENhakRva2lZREFNTHA0MGZTNVV3ZnVSbjAwNnMvWVBoWnBMNEloSC9CZUNmVHFObjRKSlRKQ0gwZllsMjh5YnVkWXBJUk1XcC9vUldxbWM4Z0o4WmVpQlpaTHNiUzlHVEVMSEZTcHVFTldFWVdSUlZqalNpeDNObmZoMnF4bVhnamVLMk4vcG53YnBhSVpCUjFsQ25DR2VyNERUSkU9PC9EPjwvUlNBS2V5VmFsdWU+";
	private static Cipher cipherEncrypt;
	private static Cipher cipherDecrypt;
	
	private static void Load() {
		// Skips rebuilding only when both ciphers exist; if an earlier attempt set just the
		// encrypting one, both are built again.
		if ((cipherEncrypt != null) && (cipherDecrypt != null))
			return;
			
		try {
		    byte[] expBytes = Base64.getDecoder().decode("AQAB");
		    byte[] modBytes = Base64.getDecoder().decode("sd5wtgu0y21Pbf8plO6HBi9a9fsYAr45Um+QGc/GapdTM7cArc8OD62BOtgsH/m+sGCqHZBnxh4VsSuavBKdkNWFEM5clqfSdXZJuzIlwTYuNtO+TmX+/ulDdrsi6T8Jie98fmKOkrnbiPvJuHcJmCsGcc7kU509Z74dMd+WwfU=");
		    byte[] dBytes = Base64.getDecoder().decode("lVNV9L+nLRG8GXCajDokiYDAMLp40fS5UwfuRn006s/YPhZpL4IhH/BeCfTqNn4JJTJCH0fYl28ybudYpIRMWp/oRWqmc8gJ8ZeiBZZLsbS9GTELHFSpuENWEYWRRVjjSix3Nnfh2qxmXgjeK2N/pnwbpaIZBR1lCnCGer4DTJE=");
		    // Signum 1 reads each byte array as an unsigned big-endian magnitude, so a first byte
		    // of 0x80 or above cannot make the number negative.
		    BigInteger modulus = new BigInteger(1, modBytes);
		    BigInteger exponent = new BigInteger(1, expBytes);
		    BigInteger d = new BigInteger(1, dBytes);

		    KeyFactory factory = KeyFactory.getInstance("RSA");
	            
	        cipherEncrypt = Cipher.getInstance("RSA");
	        
	        // The public key pairs the modulus with the public exponent; the private key below
	        // pairs the same modulus with d.
	        RSAPublicKeySpec pubSpec =new RSAPublicKeySpec(modulus, exponent);
	        PublicKey pubKey = factory.generatePublic (pubSpec);
	        cipherEncrypt.init(Cipher.ENCRYPT_MODE,pubKey);
	        
	     	cipherDecrypt = Cipher.getInstance("RSA");
	        RSAPrivateKeySpec privSpec=new RSAPrivateKeySpec(modulus, d);
	        PrivateKey privKey=factory.generatePrivate (privSpec);
	        cipherDecrypt.init(Cipher.DECRYPT_MODE,privKey);	
	    } catch (Exception e) {
	    	LoggingHelper.LogException(e);
	    }
	}
	
	public static String Decrypt(String stringToDecrypt) {
		
		if (stringToDecrypt == null)
			return null;
		
		try {
			// Input that is not valid Base64 throws here, before Load runs, and ends in a null
			// return.
			byte[] bytes = Base64.getDecoder().decode(stringToDecrypt);
			Load();

			// The decrypted bytes become text through the platform's default charset.
			return new String(cipherDecrypt.doFinal(bytes));
		}  catch (Exception e) {
			LoggingHelper.LogException(e);
			return null;
		}
	}

	public static String Encrypt(String stringToEncrypt) {
		
		if (stringToEncrypt == null)
			return null;
		
		try {
			Load();
			
			// The text is encoded as UTF-8 before encryption, and the ciphertext is returned as
			// standard Base64.
			byte[] encrypted = cipherEncrypt.doFinal(stringToEncrypt.getBytes("UTF-8"));
			return Base64.getEncoder().encodeToString(encrypted);
		}  catch (Exception e) {
			LoggingHelper.LogException(e);
			return null;
		}
	}
}
