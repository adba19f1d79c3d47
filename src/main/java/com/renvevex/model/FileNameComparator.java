/*
 * Sorts folders ahead of files, and otherwise orders items by name, ignoring case.
 */
package com.renvevex.model;

import java.util.Comparator;

public class FileNameComparator implements Comparator<FileItem> {

    private static final int FOLDER = 100;
    
    private static final int FILE = 101;
	
	@Override
	public int compare(FileItem object1, FileItem object2) {
	    // Never returns 0, because equal names give 1. Example: folder "b" against file "a" gives
	    // -1; files "B" and "a" give 1.
	    int isGreat = -1;
        if(object1.getFileType() == FOLDER && object2.getFileType() == FILE) {
            isGreat = -1;
        } else if(object1.getFileType() == FILE && object2.getFileType() == FOLDER) {
            isGreat = 1;
        } else {
            int flag = object1.getFileName().compareToIgnoreCase(object2.getFileName());
            if (flag >= 0) {
                isGreat = 1;
            }
        }
        return isGreat;
	}

}
