/*
 * A plain JUnit test of Sermon2. With no files set, its URIs, author and duration are empty. Once
 * filled, it reports its media URLs, covers and author. asSermon turns it into a Sermon with the
 * same id, text, media and author.
 */
package com.melvavik.core.modules.sermons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import su.whs.player.IContentRecord.COVER;

public class Sermon2Test {
    private static MediaFile media(String url, long duration) {
        MediaFile file = new MediaFile();
        file.fullUrl = url;
        file.duration = duration;
        return file;
    }

    @Test
    public void sermon2GivesItsFilesAndBecomesASermon() {
        Sermon2 sermon2 = new Sermon2();
        assertNull(sermon2.getVideoURI());
        assertNull(sermon2.getAudioURI());
        assertNull(sermon2.getAuthor());
        // With no media files, the duration is 0.
        assertEquals(0, sermon2.getDuration());

        sermon2.id = 5;
        sermon2.title = "Grace";
        sermon2.description = "Part one";
        sermon2.videoFile = media("video.mp4", 1800);
        sermon2.audioFile = media("audio.mp3", 1700);
        sermon2.imageFile = new ImageFile();
        sermon2.imageFile.anySizeUrl = "square";
        sermon2.image2File = new ImageFile();
        sermon2.image2File.anySizeUrl = "wide";
        sermon2.author = new Author2();
        sermon2.author.name = "J. Doe";
        assertEquals("video.mp4", sermon2.getVideoURI());
        assertEquals("audio.mp3", sermon2.getAudioURI());
        // With both files set, the duration is the video's 1800, not the audio's 1700.
        assertEquals(1800, sermon2.getDuration());
        assertEquals("square", sermon2.getCoverURI(COVER.SQUARE));
        assertEquals("wide", sermon2.getCoverURI(COVER.RECTANGLE));
        assertEquals("J. Doe", ((Author) sermon2.getAuthor()).name);

        Sermon sermon = (Sermon) sermon2.asSermon();
        assertEquals(5, sermon.getId());
        assertEquals("Grace", sermon.getTitle());
        assertEquals("Part one", sermon.getDescription());
        assertEquals("video.mp4", sermon.getVideoURI());
        assertEquals("audio.mp3", sermon.getAudioURI());
        assertEquals(1800, sermon.getDuration());
        // The converted Sermon's square cover is the wide image2File URL, not the square imageFile
        // one.
        assertEquals("wide", sermon.getCoverURI(COVER.SQUARE));
        assertEquals("J. Doe", ((Author) sermon.getAuthor()).name);
    }
}
