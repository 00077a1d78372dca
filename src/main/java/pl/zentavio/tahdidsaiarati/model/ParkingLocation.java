/*
 * Extends the platform Location with the app's fields for a saved parking spot, and carries them
 * between components as a Parcelable. writeToParcel and the private Parcel constructor work as a
 * pair. The constructor reads values back in exactly the order they are written, so any field
 * added to one must be added at the same position in the other.
 */
package pl.zentavio.tahdidsaiarati.model;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class ParkingLocation extends Location implements Parcelable {
    public String name;
    public String address;
    public String description;
    public long id;
    public long categoryId;
    public String photo;
    public String mapImage;
    public int favorite;

    /**
     * The provider string also becomes the name. setName can change the name later without
     * changing the provider.
     */
    public ParkingLocation(String provider, double latitude, double longitude, long time) {
        super(provider);
        setName(provider);
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(time);
    }

    /**
     * Starts with an empty provider, then sets the parceled one and reads the remaining fields in
     * writeToParcel's order. favorite is neither written nor read, so it comes back as 0.
     */
    private ParkingLocation(Parcel in) {
        super("");
        setProvider(in.readString());
        setLatitude(in.readDouble());
        setLongitude(in.readDouble());
        setTime(in.readLong());
        setDescription(in.readString());
        setName(in.readString());
        setId(in.readLong());
        setAddress(in.readString());
        setCategoryId(in.readLong());
        setPhoto(in.readString());
        setMapImage(in.readString());
    }

    /**
     * Parcel uses this to rebuild instances through the private constructor.
     */
    public static final Parcelable.Creator<ParkingLocation> CREATOR = new Parcelable.Creator() {
        public ParkingLocation createFromParcel(Parcel in) {
            return new ParkingLocation(in);
        }

        public ParkingLocation[] newArray(int size) {
            return new ParkingLocation[size];
        }
    };

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMapImage() {
        return mapImage;
    }

    public void setMapImage(String mapImage) {
        this.mapImage = mapImage;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the provider, coordinates and time are taken from the Location state; other
        // Location values, such as accuracy, are not written.
        dest.writeString(getProvider());
        dest.writeDouble(getLatitude());
        dest.writeDouble(getLongitude());
        dest.writeLong(getTime());
        dest.writeString(getDescription());
        dest.writeString(getName());
        dest.writeLong(getId());
        dest.writeString(getAddress());
        dest.writeLong(getCategoryId());
        dest.writeString(getPhoto());
        dest.writeString(getMapImage());
    }
}
