/*
 * Keeps a base address and relative paths that, joined to it, form full request addresses.
 */
package com.zentezo.reader;

public interface Url {
    String baseUrl = "https://files.example/app/";
    String config = "config/config.json";
    String checkUpdate = "update/version.json";
    String bookroomzip = "config/bookroom.db.zip";
    String booksourcezip = "config/bookSource.txt.zip";
    String adConfig = "config/adcfgs.json";
}
