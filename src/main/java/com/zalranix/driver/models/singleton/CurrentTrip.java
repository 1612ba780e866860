/*
 * Holds the current trip's state in one object for the whole process, created on first use by
 * getInstance. Screens write it through the setters and read it through the getters. clear resets
 * every field but the instance itself, and clearData only forwards to clear. Only the creation of
 * the instance is synchronized, so plain field reads and writes carry no guarantee across threads.
 */
package com.zalranix.driver.models.singleton;

import com.zalranix.driver.models.datamodels.VehicleDetail;

import java.util.ArrayList;

/**
 * The trip in hand, shared by the screens: the rider (set by apiManager.saveUser), the seconds left
 * to answer a request, the trip's totals (getTime and getDistance read the totals), the chosen
 * vehicle and the driver's speaking languages.
 */
public class CurrentTrip {
    /**
     * Never reset once created. clear empties the fields but keeps this same object.
     */
    private static CurrentTrip instance;
    private String userFirstName;
    private String userLastName;
    private String userPhone;
    private String phoneCountryCode;
    private String userProfileImage;
    private double userRate;
    private int timeLeft;
    private int totalTime;
    private double totalDistance;
    private int unit;
    private int tripType;
    private String walletCurrencyCode;
    private VehicleDetail currentVehicle;
    /**
     * Starts as an empty raw list, so getSpeakingLanguages returns null only after
     * setSpeakingLanguages is passed null.
     */
    private ArrayList speakingLanguages = new ArrayList();
    private Object autocompleteSessionToken;

    /**
     * Synchronized so that two threads making the first call at once still share one instance;
     * every later call takes the lock too.
     */
    public static synchronized CurrentTrip getInstance() {
        if (instance == null) {
            instance = new CurrentTrip();
        }
        return instance;
    }

    /** Forgets the trip (a new sign-in or a finished trip). */
    public void clear() {
        // Goes through setUser so the six rider fields reset in one place; the rate becomes 0.
        setUser(null, null, null, null, null, 0);
        // A chained assignment, so each of the four ints becomes 0.
        timeLeft = totalTime = unit = tripType = 0;
        totalDistance = 0;
        walletCurrencyCode = null;
        currentVehicle = null;
        // A new list rather than clearing the old one, so a caller still holding the previous list
        // keeps its contents.
        speakingLanguages = new ArrayList();
        autocompleteSessionToken = null;
    }

    public void clearData() { clear(); }

    public void setUser(String firstName, String lastName, String phone, String countryCode, String picture, double rate) {
        userFirstName = firstName;
        userLastName = lastName;
        userPhone = phone;
        phoneCountryCode = countryCode;
        userProfileImage = picture;
        userRate = rate;
    }

    public String getUserFirstName() { return userFirstName; }
    public String getUserLastName() { return userLastName; }
    public String getUserPhone() { return userPhone; }
    public String getPhoneCountryCode() { return phoneCountryCode; }
    public String getUserProfileImage() { return userProfileImage; }
    public double getUserRate() { return userRate; }
    public int getTimeLeft() { return timeLeft; }
    public void setTimeLeft(int timeLeft) { this.timeLeft = timeLeft; }
    public int getTotalTime() { return totalTime; }
    public void setTotalTime(int totalTime) { this.totalTime = totalTime; }
    public double getTotalDistance() { return totalDistance; }
    public void setTotalDistance(double totalDistance) { this.totalDistance = totalDistance; }
    /**
     * Same value as getTotalTime, widened to double; for example, a totalTime of 95 reads back as
     * 95.0.
     */
    public double getTime() { return totalTime; }
    /**
     * Returns totalDistance unchanged, the same as getTotalDistance.
     */
    public double getDistance() { return totalDistance; }
    public int getUnit() { return unit; }
    public void setUnit(int unit) { this.unit = unit; }
    public int getTripType() { return tripType; }
    public void setTripType(int tripType) { this.tripType = tripType; }
    public String getWalletCurrencyCode() { return walletCurrencyCode; }
    public void setWalletCurrencyCode(String code) { walletCurrencyCode = code; }
    public VehicleDetail getCurrentVehicle() { return currentVehicle; }
    public void setCurrentVehicle(VehicleDetail vehicle) { currentVehicle = vehicle; }
    public ArrayList getSpeakingLanguages() { return speakingLanguages; }
    /**
     * Stores the reference it is given; the list is not copied.
     */
    public void setSpeakingLanguages(ArrayList languages) { speakingLanguages = languages; }

    /** The Places SDK's AutocompleteSessionToken, typed by the caller. */
    @SuppressWarnings("unchecked")
    public <T> T getAutocompleteSessionToken() { return (T) autocompleteSessionToken; }
    /**
     * Takes any object. The unchecked cast in getAutocompleteSessionToken fails with
     * ClassCastException only when the caller assigns the result to a different type.
     */
    public void setAutocompleteSessionToken(Object token) { autocompleteSessionToken = token; }
}
