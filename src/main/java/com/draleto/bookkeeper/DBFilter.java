/*
 * Filename filter that accepts only names ending in lowercase ".xml", ignoring the directory.
 */
package com.draleto.bookkeeper;

import java.io.File;
import java.io.FilenameFilter;

class DBFilter implements FilenameFilter
{
    public boolean accept(File dir, String name)
    {
        return (name.endsWith(".xml"));
    }
}
