package Obsidian.PowerAssist.RSA;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class UpsRsaTest {

    @Test
    void decryptGivesNullForTextThatIsNotItsCiphertext() {
        assertNull(UpsRsa.Decrypt("not a ciphertext"));
        assertNull(UpsRsa.Decrypt("c2VjcmV0"));
        assertNull(UpsRsa.Decrypt(null));
    }
}
