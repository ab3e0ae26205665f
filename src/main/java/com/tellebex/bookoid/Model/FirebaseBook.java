/*
 * Carries the four values DetailsActivity saves; Firebase Database's setValue writes them through
 * the getters, so each getter name becomes a child key such as title or webReaderLink under the
 * book's node.
 */
package com.tellebex.bookoid.Model;

/**
 * A book saved in the user's library, stored under users/<uid>/items/<book uid>.
 */
public class FirebaseBook {

    private String uid;
    private String title;
    private String smallThumbnail;
    private String webReaderLink;

    public FirebaseBook(String uid, String title, String smallThumbnail, String webReaderLink) {
        this.uid = uid;
        this.title = title;
        this.smallThumbnail = smallThumbnail;
        this.webReaderLink = webReaderLink;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallThumbnail() {
        return smallThumbnail;
    }

    public String getWebReaderLink() {
        return webReaderLink;
    }
}
