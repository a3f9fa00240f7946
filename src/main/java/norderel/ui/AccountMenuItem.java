/*
 * Holds one menu row's title and its value, which AccountView may change after creation.
 */
package norderel.ui;

class AccountMenuItem {
    final AccountView view;
    public String title;
    public String value;

    public AccountMenuItem(AccountView view, String title, String value) {
        this.view = view;
        this.title = title;
        this.value = value;
    }
}
