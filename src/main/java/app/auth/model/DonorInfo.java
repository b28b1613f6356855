package app.auth.model;

/**
 * One donor row of a search reply.
 */
public class DonorInfo {
    public String name;
    public String city;
    public String bloodGroup;
    public String number;
}
