/*
 * Plain data holder for one ledger account, with package-private fields that same-package code
 * reads directly. Which of the three constructors is called fixes the type code and which fields
 * get filled. Every field a constructor skips keeps its default of null, 0 or false.
 */
package com.draleto.bookkeeper;

public class Ledger
{
    /**
     * Type codes stored in type; each constructor assigns exactly one of them.
     */
    public static int TYPE_UNIVERSAL  = 1;
    public static int TYPE_BANKING    = 2;
    public static int TYPE_CAPITAL    = 3;

    String name;
    String parent;
    String address = null;
    int pinCode = 0;
    double openingBalance;
    int type;
    String taxNumber = null;
    String gstRegnType = null;
    String startingFrom = null;
    String email;
    String phone;
    String person = null;
    String address2 = null;
    boolean typeTaxes;

    /**
     * Banking form: the only one that sets startingFrom; gstRegnType, address2 and person stay
     * null and typeTaxes stays false.
     */
    public  Ledger (String name,
                    String parent,
                    String address,
                    String i_taxNumber,
                    int i_pinCode,
                    double i_openingBalance,
                    String i_startingFrom,
                    String i_email,
                    String i_phone)
    {
        // Banking ledger
        type = TYPE_BANKING;
        this.name = name;
        this.parent = parent;
        this.address = address;
        this.taxNumber = i_taxNumber;
        this.pinCode = i_pinCode;
        this.openingBalance = i_openingBalance;
        this.startingFrom = i_startingFrom;
        this.email = i_email;
        this.phone = i_phone;
    }

    /**
     * Capital form: the only one that fills gstRegnType and address2, and it also fills taxNumber;
     * startingFrom stays null.
     */
    public Ledger(String name, String parent, String address,
                  String address2, int i_pinCode, String i_taxNumber,
                  double i_openingBalance,
                  String i_email,
                  String i_phone,
                  String i_gstType)
    {
        // Capital ledger
        type = TYPE_CAPITAL;
        this.name = name;
        this.parent = parent;
        this.address = address;
        this.taxNumber = i_taxNumber;
        this.gstRegnType = i_gstType;
        this.pinCode = i_pinCode;
        this.openingBalance = i_openingBalance;
        this.email = i_email;
        this.phone = i_phone;
        this.address2 = address2;
    }

    /**
     * Universal form: address stays null and pinCode 0, and this is the only constructor that sets
     * typeTaxes.
     */
    public Ledger(String name,
                  String parent,
                  double i_openingBalance,
                  String i_email,
                  String i_phone,
                  boolean typeTaxes)
    {
        //// Universal Ledger
        type = TYPE_UNIVERSAL;
        this.name = name;
        this.parent = parent;
        this.openingBalance = i_openingBalance;
        this.email = i_email;
        this.phone = i_phone;
        this.typeTaxes = typeTaxes;
    }
}
