/*
 * Reads the device address book through the ContentResolver, and returns empty results whenever
 * canRead finds READ_CONTACTS not granted. getContacts lists every named contact as an id and a
 * name. getContactInfo takes one of those ids and runs four queries (contact, phones, e-mails,
 * postal addresses), each bound to that id, to fill a single PhoneContact. addDistinct cleans the
 * phone and e-mail values on the way in. The class holds no state, so either method may be called
 * at any time.
 */
package com.zalvimex.helper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.zalvimex.model.PhoneContact;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's address book (READ_CONTACTS) for filling an account from a contact. */
public final class ReadContactsWithEmail {
    /**
     * Only static helpers; no instances.
     */
    private ReadContactsWithEmail() {
    }

    /** Every contact with a name (id and name only), sorted by name; empty without the permission. */
    public static List<PhoneContact> getContacts(Activity activity) {
        List<PhoneContact> contacts = new ArrayList<>();
        // Querying the contacts provider without the permission fails with a SecurityException, so
        // the check returns the empty list instead.
        if (!canRead(activity)) return contacts;
        Cursor c = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.Contacts.DISPLAY_NAME + " IS NOT NULL", null,
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE ASC");
        // A null cursor (provider unavailable) counts as no contacts.
        if (c == null) return contacts;
        try {
            while (c.moveToNext()) {
                PhoneContact contact = new PhoneContact();
                // Indexes follow the projection: 0 is _ID, 1 is DISPLAY_NAME.
                contact.setId(c.getString(0));
                contact.setName(c.getString(1));
                contacts.add(contact);
            }
        } finally {
            c.close();
        }
        return contacts;
    }

    /** The contact's name, phone numbers, e-mails and first postal address (distinct values in stored order). */
    public static PhoneContact getContactInfo(Activity activity, String contactId) {
        PhoneContact contact = new PhoneContact();
        contact.setId(contactId);
        // The id is set before this check, so callers always get their id back, even with an empty
        // name and lists.
        if (contactId == null || !canRead(activity)) return contact;
        ContentResolver resolver = activity.getContentResolver();
        // One argument array binds the "?" of all four queries below.
        String[] args = new String[]{contactId};

        Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.Contacts._ID + "=?", args, null);
        if (c != null) {
            // A missing contact row or null name leaves PhoneContact's default name.
            if (c.moveToFirst() && c.getString(0) != null) contact.setName(c.getString(0));
            c.close();
        }

        c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", args, null);
        if (c != null) {
            while (c.moveToNext()) addDistinct(contact.getPhoneNumbers(), c.getString(0));
            c.close();
        }

        c = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS},
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", args, null);
        if (c != null) {
            while (c.moveToNext()) addDistinct(contact.getEmails(), c.getString(0));
            c.close();
        }

        c = resolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS},
                ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + "=?", args, null);
        if (c != null) {
            // Only the first postal row is used, in whatever order the provider returns them.
            if (c.moveToFirst()) contact.setAddress(c.getString(0));
            c.close();
        }
        return contact;
    }

    private static void addDistinct(List<String> list, String value) {
        if (value == null) return;
        String v = value.trim();
        // Matching is exact after trimming: " 98765 " and "98765" give one entry, but "+91 98765"
        // stays separate; blank values are dropped.
        if (!v.isEmpty() && !list.contains(v)) list.add(v);
    }

    private static boolean canRead(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }
}
