package norderel.ui;

/**
 * The owner that the dialog click listeners keep a reference to.
 */
class DialogOwner {
}
