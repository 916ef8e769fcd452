package com.melvavik.core.modules.sermons;

import java.io.Serializable;

/**
 * A preacher as the backend's media API gives it.
 */
public class Author2 implements Serializable {
    public int id;
    public String name;

    /** The stored form of author; null for none. */
    public static Author asAuthor(Author2 author) {
        if (author == null) {
            return null;
        }
        Author result = new Author();
        result.id = author.id;
        result.name = author.name;
        return result;
    }
}
