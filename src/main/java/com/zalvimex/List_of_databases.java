package com.zalvimex;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class List_of_databases extends ContextWrapper {
    public List_of_databases(Context base) {
        super(base);
    }

    /*returns list of databases on the basis of extension .db or .bk where .db are local databases
     and .bk are databases downloaded from online save */
    @Override
    public String[] databaseList(){
        List<String> x =new ArrayList<String>();
        String[] keys;
        keys = super.databaseList();
        for(int i=0;i<keys.length;i++) {
            if((keys[i].endsWith(".db") || keys[i].endsWith(".bk")) && BKConstants.checkValidDatabase(keys[i]))  {
                x.add(keys[i]);
            }
        }
        String[] str = new String[x.size()];
        str = x.toArray(str);
        return str;
    }

    /*returns list of  local databases on the basis of extension .db */
    public String[] databaseListBackup() {
        List<String> x =new ArrayList<>();
        String[] keys;
        keys = super.databaseList();
        for(int i=0;i<keys.length;i++) {
            if(keys[i].endsWith(".db") && BKConstants.checkValidDatabase(keys[i]))  {
                x.add(keys[i]);
            }
        }
        String[] str = new String[x.size()];
        str = x.toArray(str);
        return str;
    }

    /*Clears databases downloaded from online save from the device on basis of extension .bk*/
    public void clearOnlineDatabase(){
        String[] keys;
        keys = super.databaseList();
        for(int i=0;i<keys.length;i++) {
            if(keys[i].endsWith(".bk")){
                super.deleteDatabase(keys[i]);
            }
        }
    }
}
