/*
 * Accepts database and backup file names, those ending in ".db" or ".db_BookKeeper_Backup", unless
 * they contain a character reserved in file names; for example, "a:b.db" is rejected.
 */
package com.zalvimex;

import java.io.File;
import java.io.FilenameFilter;

class DBFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return (name.endsWith(".db") || name.endsWith(".db_BookKeeper_Backup")) && !containSpecialCharacters(name);
    }

    public boolean containSpecialCharacters(String dbName) {
        String specialCharacters[] = new String[]{"\\", "/", ":", "*", "?", "\"", ">", "<", "|"};
        int length = specialCharacters.length;
        for (int i = 0; i < length; i++) {
            if (dbName.contains(specialCharacters[i]))
                return true;
        }
        return false;
    }
}
