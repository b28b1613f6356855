package app.auth.api;

/**
 * Addresses of the backend's pages and of the pincode service. The base URL is a setting, the
 * system property bloodbank.base.url; without it, the backend stand-in on this machine.
 */
public class ApiEndpoints {
    public static final String baseUrl = System.getProperty("bloodbank.base.url", "http://localhost:8089/");
    // A pincode is appended to this address.
    public static final String citiesUrl = baseUrl + "pincode/";
}
