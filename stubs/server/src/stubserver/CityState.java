// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The city guide's data, in memory: categories with subcategories, areas, businesses (location,
 * images, hours, owner, views, approval), comments with their replies, problem reports, uploaded
 * files, special offers, the places the location picker searches and the weights of a business
 * form's fields. Handlers and tests lock on this object. Field names are the JSON names.
 */
public final class CityState {

    public static final class Category {
        public final int id;
        public final String name;
        public final String icon;
        public final String parent_name;
        public final List<Category> sub_categories;

        Category(int id, String name, String icon, String parentName, List<Category> subCategories) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.parent_name = parentName;
            this.sub_categories = subCategories;
        }
    }

    public static final class Area {
        public final int id;
        public final String name;
        public final double lat;
        public final double lng;

        Area(int id, String name, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static final class Image {
        public final String image;      // the stored file's name
        public final String image_show; // its URL

        public Image(String image, String imageShow) {
            this.image = image;
            this.image_show = imageShow;
        }
    }

    public static final class Business {
        public final int id;
        public String owner; // the owner's phone number
        public int category_id; // a subcategory
        public String name;
        public String text;
        public String phone_number;
        public String open_from;
        public String open_to;
        public String instagram = "";
        public String telegram = "";
        public double lat;
        public double lng;
        public final List<Image> images = new ArrayList<>();
        public int view;
        public boolean approved = true; // false for an owner's new business until support approves it

        Business(int id) {
            this.id = id;
        }
    }

    public static final class Comment {
        public final int id;
        public final int business_id;
        public final String customer_name;
        public final String text;
        public final String j_time;
        public boolean approved;
        public String reply; // the owner's reply, or null

        Comment(int id, int businessId, String customerName, String text) {
            this.id = id;
            this.business_id = businessId;
            this.customer_name = customerName;
            this.text = text;
            this.j_time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
        }
    }

    public static final class Report {
        public final int business_id;
        public final String phone;
        public final String text;

        Report(int businessId, String phone, String text) {
            this.business_id = businessId;
            this.phone = phone;
            this.text = text;
        }
    }

    public static final class Promotion {
        public final int business_id;
        public final String title;
        public final String description;
        public final String image; // an uploaded file's name

        Promotion(int businessId, String title, String description, String image) {
            this.business_id = businessId;
            this.title = title;
            this.description = description;
            this.image = image;
        }
    }

    public static final class Place {
        public final String place_id;
        public final String description;
        public final double lat;
        public final double lng;

        Place(String placeId, String description, double lat, double lng) {
            this.place_id = placeId;
            this.description = description;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** Where uploaded files are served. */
    static final String FILES = "https://api.service.example:8080/files/";

    final List<Category> categories = new ArrayList<>();
    final List<Area> areas = new ArrayList<>();
    final Map<Integer, Business> businesses = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    public final List<Promotion> promotions = new ArrayList<>();
    final List<Place> places = new ArrayList<>();
    final Map<String, Float> percents = new LinkedHashMap<>();
    private int lastId;

    CityState() {
        clear();
    }

    /** Back to the seed: two categories of two subcategories each, two areas, four businesses, three places. */
    synchronized void clear() {
        categories.clear();
        areas.clear();
        businesses.clear();
        comments.clear();
        reports.clear();
        uploads.clear();
        promotions.clear();
        places.clear();
        percents.clear();
        lastId = 100;
        places.add(new Place("p1", "میدان ساعت، تبریز", 38.0766, 46.2960));
        places.add(new Place("p2", "بازار بزرگ تبریز", 38.0810, 46.2930));
        places.add(new Place("p3", "پارک ائل گلی، تبریز", 38.0235, 46.3497));
        String[] fields = {"name", "text", "phone_number", "telegram", "instagram", "location", "image1", "image2"};
        float[] weights = {15, 15, 10, 5, 5, 20, 20, 10};
        for (int i = 0; i < fields.length; i++) {
            percents.put(fields[i], weights[i]);
        }
        categories.add(category(1, "خوراک", new int[] {11, 12}, new String[] {"رستوران", "کافه"}));
        categories.add(category(2, "خرید", new int[] {21, 22}, new String[] {"پوشاک", "سوپرمارکت"}));
        areas.add(new Area(1, "ولیعصر", 38.0612, 46.2744));
        areas.add(new Area(2, "ائل گلی", 38.0235, 46.3497));
        Business cafe = addBusiness("09140000001", 12, "کافه باغ", "قهوه و کیک خانگی", 38.0745, 46.2950);
        cafe.phone_number = "04133330000";
        cafe.open_from = "9:0";
        cafe.open_to = "23:30";
        cafe.instagram = "bagh.cafe";
        cafe.images.add(new Image("bagh-1.jpg", "https://api.service.example:8080/files/bagh-1.jpg"));
        cafe.images.add(new Image("bagh-2.jpg", "https://api.service.example:8080/files/bagh-2.jpg"));
        uploads.put("bagh-1.jpg", placeholderIcon(Color.ORANGE));
        uploads.put("bagh-2.jpg", placeholderIcon(Color.GREEN.darker()));
        addBusiness("09140000002", 12, "کافه کتاب", "کتاب و چای", 38.0701, 46.2899);
        addBusiness("09140000003", 11, "رستوران ساحل", "غذای دریایی", 38.0760, 46.2990);
        addBusiness("09140000004", 12, "کافه دور", "بیرون از شهر", 38.5000, 46.9000);
        addComment(cafe.id, "مریم", "جای دنج و خوبی است").approved = true;
    }

    /** A category with its subcategories, each with a placeholder icon among the files. */
    private Category category(int id, String name, int[] subIds, String[] subNames) {
        List<Category> subs = new ArrayList<>();
        for (int i = 0; i < subIds.length; i++) {
            subs.add(new Category(subIds[i], subNames[i],
                    "https://api.service.example:8080/files/icon-" + subIds[i] + ".png", name, null));
            uploads.put("icon-" + subIds[i] + ".png", placeholderIcon(Color.getHSBColor(subIds[i] % 10 / 4f + id / 9f, 0.7f, 0.8f)));
        }
        return new Category(id, name, null, null, subs);
    }

    /** A plain placeholder: one filled circle of the colour, as a 48-pixel PNG. */
    private static byte[] placeholderIcon(Color color) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillOval(0, 0, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    public synchronized Business addBusiness(String owner, int categoryId, String name, String text,
                                             double lat, double lng) {
        Business business = new Business(++lastId);
        business.owner = owner;
        business.category_id = categoryId;
        business.name = name;
        business.text = text;
        business.lat = lat;
        business.lng = lng;
        businesses.put(business.id, business);
        return business;
    }

    public synchronized Business business(String name) {
        for (Business business : businesses.values()) {
            if (business.name.equals(name)) {
                return business;
            }
        }
        return null;
    }

    /** Keeps an uploaded file under a new name, which it returns. */
    synchronized String addUpload(byte[] file) {
        String name = "upload-" + ++lastId + ".jpg";
        uploads.put(name, file);
        return name;
    }

    /** A new comment, waiting for support's approval. */
    synchronized Comment addComment(int businessId, String customerName, String text) {
        Comment comment = new Comment(++lastId, businessId, customerName, text);
        comments.add(comment);
        return comment;
    }

    public synchronized List<Comment> comments(int businessId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.business_id == businessId) {
                list.add(comment);
            }
        }
        return list;
    }

    /** The subcategory with this id and its parent, or null. */
    Category[] subCategory(int id) {
        for (Category parent : categories) {
            for (Category sub : parent.sub_categories) {
                if (sub.id == id) {
                    return new Category[] {parent, sub};
                }
            }
        }
        return null;
    }
}
