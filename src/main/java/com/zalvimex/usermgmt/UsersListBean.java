/*
 * Holds one user's fields as public strings, set once through the constructor and read directly by
 * the list adapter; the last argument is stored as unique_server_id.
 */
package com.zalvimex.usermgmt;

public class UsersListBean {

    public String uname;
    public String initial;
    public String role;
    public String pwd;
    public String remarks;
    public String unique_server_id;

    public UsersListBean(String _uname, String _initial, String _role, String _pwd, String _remarks,String _unique_id) {
        this.uname = _uname;
        this.initial = _initial;
        this.role = _role;
        this.pwd = _pwd;
        this.remarks = _remarks;
        this.unique_server_id = _unique_id;
    }

}
