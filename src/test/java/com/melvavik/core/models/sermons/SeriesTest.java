/*
 * Robolectric tests of the sermon series models. Series and Series2 are written to a real Parcel
 * and read back through roundTrip, and the copies are compared field by field. The tests also fix
 * how a cover is chosen from Image, Image2 and the image icons. They cover how Series2 carries its
 * Sermon2 list, how it reads itself back with readFromParcel, and how asSerie turns it into a
 * Series.
 */
package com.melvavik.core.models.sermons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvavik.core.models.common.Author;
import com.melvavik.core.modules.sermons.ImageFile;
import com.melvavik.core.modules.sermons.ImageIcons;
import com.melvavik.core.modules.sermons.MediaFile;
import com.melvavik.core.modules.sermons.Sermon2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import su.whs.player.IContentRecord.COVER;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    /**
     * Writing leaves the parcel's position at the end of the data, so the position is reset to 0
     * before the creator reads. The parcel is recycled only after the copy has been built.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Sets only anySizeUrl, which is the URL the cover assertions expect back.
     */
    private static ImageFile image(String url) {
        ImageFile file = new ImageFile();
        file.anySizeUrl = url;
        return file;
    }

    @Test
    public void seriesParcelsAllItsFields() {
        Series series = new Series();
        series.setId(7);
        series.setTitle("Faith");
        series.setDescription("Six weeks");
        series.setTotalSermons("6");
        series.setCampusId(3);
        series.Image = "image";
        series.Image2 = "image2";
        series.Author = new Author();
        series.Author.fullName = "J. Doe";
        series.mImageIcons = new ImageIcons();
        series.mImageIcons.player = "player";
        series.mImageIcons.list = "list";

        Series copy = roundTrip(series, Series.CREATOR);
        assertEquals(series, copy);
        // Equal objects must also share a hash code, so a set of the original and its copy holds a
        // single element.
        assertEquals(1, new HashSet<>(Arrays.asList(series, copy)).size());
        assertEquals(Arrays.asList("Faith", "Six weeks", "6", 3, "image", "image2", "J. Doe", "player", "list"),
                Arrays.asList(copy.getTitle(), copy.getDescription(), copy.getTotalSermons(), copy.getCampus(),
                        copy.Image, copy.Image2, ((Author) copy.getAuthor()).getFullName(),
                        copy.mImageIcons.player, copy.mImageIcons.list));
        // No Date was set, so the copy's date stays null. Setting a Date of 1000 ms next shows
        // that a date also survives the round trip.
        assertNull(copy.getDate());
        series.Date = new Date(1000);
        assertEquals(new Date(1000), roundTrip(series, Series.CREATOR).getDate());
    }

    @Test
    public void seriesCoverPrefersImage2ThenIconsThenImage() {
        Series series = new Series();
        series.Image = "image";
        // With only Image set, the square cover falls back to it.
        assertEquals("image", series.getCoverURI(COVER.SQUARE));
        series.mImageIcons = new ImageIcons();
        series.mImageIcons.player = "player";
        series.mImageIcons.list = "list";
        // Once icons are present they take over: player for the square cover and list for the
        // rectangular one.
        assertEquals("player", series.getCoverURI(COVER.SQUARE));
        assertEquals("list", series.getCoverURI(COVER.RECTANGLE));
        series.Image2 = "image2";
        // Image2 is used for the rectangular image, while the square image still comes from the
        // player icon.
        assertEquals("image2", series.getImage(COVER.RECTANGLE));
        assertEquals("player", series.getImage(COVER.SQUARE));
    }

    @Test
    public void series2ParcelsItsSermonsAndBecomesASeries() {
        Series2 series = new Series2();
        series.id = 4;
        series.title = "Hope";
        series.description = "Advent";
        series.serieDate = new Date(2000);
        series.imageFile = image("square");
        series.image2File = image("wide");
        series.duration = 90;
        Sermon2 first = new Sermon2();
        first.id = 1;
        first.audioFile = new MediaFile();
        first.audioFile.fullUrl = "audio1";
        Sermon2 second = new Sermon2();
        second.id = 2;
        second.imageFile = image("cover2");
        series.media = Arrays.asList(first, second);

        Series2 copy = roundTrip(series, Series2.CREATOR);
        // serieEndDate was never set and stays null. The duration comes back as the long 90L, and
        // getCount counts the two sermons.
        assertEquals(Arrays.asList(4, "Hope", "Advent", new Date(2000), null, "square", "wide", 90L, 2),
                Arrays.asList(copy.getId(), copy.getTitle(), copy.getDescription(), copy.getDate(), copy.serieEndDate,
                        copy.getCoverURI(COVER.SQUARE), copy.getCoverURI(COVER.RECTANGLE), copy.getDuration(), copy.getCount()));
        // Each sermon keeps its own data after the trip: the first its audio URL, the second its
        // id and square cover.
        assertEquals("audio1", copy.get(0).getAudioURI());
        assertEquals(2, copy.get(1).getId());
        assertEquals("cover2", copy.get(1).getCoverURI(COVER.SQUARE));

        // The same trip again, but into an instance built with the no-argument constructor and
        // filled by readFromParcel instead of CREATOR.
        Parcel parcel = Parcel.obtain();
        copy.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Series2 read = new Series2();
        read.readFromParcel(parcel);
        parcel.recycle();
        assertEquals(2, read.getCount());

        // asSerie carries the id, title and description over into a plain Series.
        Series plain = Series2.asSerie(copy);
        assertEquals(Arrays.asList(4, "Hope", "Advent"), Arrays.asList(plain.getId(), plain.getTitle(), plain.getDescription()));
        // A fresh Series2 has no image files and no sermons, so its cover is null and its count is
        // 0.
        assertNull(new Series2().getCoverURI(COVER.SQUARE));
        assertEquals(0, new Series2().getCount());
    }
}
