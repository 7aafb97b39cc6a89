/*
 * Hands out string IDs through one shared instance built when the class loads, whose mode is fixed
 * then from a system property. In deterministic mode, create hashes the key with SHA-1, reshapes
 * the start of the hex text into an ID, and remembers each ID so a repeat can be logged. Otherwise
 * it delegates to AbstractEditableResource.createId and ignores the key.
 */
package com.talnoro.migration.tester.v4.utils.idprovider;

import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.utils.GeneralUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provider for basic IDs. IDs vended for the same components MIGHT NOT be the same between migrations.
 *
 */
public final class IdProvider {
    
    private static enum IdCreationMode {
        STANDARD,
        DETERMINISTIC;
    }
    
    /**
     * IDs already returned in deterministic mode, kept only for collision checks; entries are
     * never removed.
     */
    private final List<String> m_idList;
    private final IdCreationMode m_mode;
    
    private static final IdProvider s_instance = new IdProvider();
    
    public static IdProvider getInstance() {
        return s_instance;
    }
    
    private IdProvider() {
        m_idList = new ArrayList<String>();
        // Boolean.valueOf gives true only for "true" in any letter case, so an unset or other
        // value selects STANDARD.
        Boolean useDeterministicIds = Boolean.valueOf(System.getProperty("migrator.idcreation.deterministic"));
        m_mode = useDeterministicIds.booleanValue() ? IdCreationMode.DETERMINISTIC : IdCreationMode.STANDARD;
    }
    
    public String create(String key) {
        switch (m_mode) {
            case DETERMINISTIC:
                try {
                    final String hash = X_getHash(key);
                    final String id = X_convertHashToId(hash);
                    
                    // A repeated ID is only logged and still returned, so the same key asked
                    // twice, or two keys with matching hash prefixes, get equal IDs.
                    if (!m_idList.contains(id)) {
                        m_idList.add(id);
                    } else {
                        Logger.getLogger(IdProvider.class.getName()).log(Level.SEVERE, "Migrator detected deterministic ID collision for key : " + key);
                    }
                    return id;
                } catch (NoSuchAlgorithmException exception) {
                    throw new RuntimeException(exception);
                } catch (UnsupportedEncodingException exception) {
                    throw new RuntimeException(exception);
                }
            default:
                return AbstractEditableResource.createId();
        }
    }

    private String X_convertHashToId(String hash) {
        // Only the first 23 characters are used; for example, "0123456789ABCDEF0123456" becomes
        // "01234567:89abcdef012:-3456".
        final String part1 = hash.substring(0, 8);
        final String part2 = hash.substring(8, 19);
        final String part3 = hash.substring(19, 23);
        
        final StringBuilder builder = new StringBuilder();
        builder.append(part1);
        builder.append(':');
        builder.append(part2);
        builder.append(":-");
        builder.append(part3);
        return builder.toString().toLowerCase();
    }

    private String X_getHash(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // The digest runs over the key's UTF-8 bytes, so an equal key yields the same ID in every
        // run.
        return new String(GeneralUtils.convertBytesToHexString(MessageDigest.getInstance("SHA1").digest(key.getBytes("utf-8"))));
    }
}
