/*
 * Holds one books API volume as Gson fills it by matching JSON keys to field names, grouped into
 * nested VolumeInfo, AccessInfo, IndustryIdentifier and ImageLinks objects that the getters only
 * return. Keys missing from the JSON leave objects and lists null, numbers 0 and booleans false,
 * so nested objects such as imageLinks must be checked before use.
 */
package com.tellebex.bookoid.Model;

import java.util.List;

/**
 * One volume of the books API, mapped by Gson from its JSON.
 */
public class Book {

    private VolumeInfo volumeInfo;
    private AccessInfo accessInfo;

    public VolumeInfo getVolumeInfo() {
        return volumeInfo;
    }

    public AccessInfo getAccessInfo() {
        return accessInfo;
    }

    public static class VolumeInfo {
        private String title;
        private List<String> authors;
        private String publisher;
        private String publishedDate;
        private String description;
        /**
         * Gson keeps only the identifier of each entry; other keys of those JSON objects are
         * skipped.
         */
        private List<IndustryIdentifier> industryIdentifiers;
        private int pageCount;
        private List<String> categories;
        private double averageRating;
        /**
         * Null when the volume has no cover; CategoryTest expects such a book to reach
         * DetailsActivity with the no_cover drawable instead.
         */
        private ImageLinks imageLinks;
        private String language;
        private String infoLink;

        public String getTitle() {
            return title;
        }

        public List<String> getAuthors() {
            return authors;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getPublishedDate() {
            return publishedDate;
        }

        public String getDescription() {
            return description;
        }

        public List<IndustryIdentifier> getIndustryIdentifiers() {
            return industryIdentifiers;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<String> getCategories() {
            return categories;
        }

        public double getAverageRating() {
            return averageRating;
        }

        public ImageLinks getImageLinks() {
            return imageLinks;
        }

        public String getLanguage() {
            return language;
        }

        public String getInfoLink() {
            return infoLink;
        }
    }

    public static class IndustryIdentifier {
        private String identifier;

        public String getIdentifier() {
            return identifier;
        }
    }

    public static class ImageLinks {
        private String smallThumbnail;

        public String getSmallThumbnail() {
            return smallThumbnail;
        }
    }

    public static class AccessInfo {
        private boolean publicDomain;
        /**
         * DetailsActivity reads an extra of this name and stores it in FirebaseBook; LibraryTest
         * expects a tap on a saved book to open it.
         */
        private String webReaderLink;
        private String accessViewStatus;

        public boolean isPublicDomain() {
            return publicDomain;
        }

        public String getWebReaderLink() {
            return webReaderLink;
        }

        public String getAccessViewStatus() {
            return accessViewStatus;
        }
    }
}
