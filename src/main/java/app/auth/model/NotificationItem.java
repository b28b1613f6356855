package app.auth.model;

/**
 * One notification row: its text, its thumbnail's address and the link a tap opens.
 */
public class NotificationItem {
    public String title;
    public String description;
    public String image;
    public String url;
}
