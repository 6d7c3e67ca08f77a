package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The city guide's data, in memory: categories with subcategories, areas, businesses (location,
 * images, hours, owner, views), comments with their replies, and problem reports. Handlers and
 * tests lock on this object. Field names are the JSON names.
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

    final List<Category> categories = new ArrayList<>();
    final List<Area> areas = new ArrayList<>();
    final Map<Integer, Business> businesses = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    private int lastId;

    CityState() {
        clear();
    }

    /** Back to the seed: two categories of two subcategories each, two areas, four businesses. */
    synchronized void clear() {
        categories.clear();
        areas.clear();
        businesses.clear();
        comments.clear();
        reports.clear();
        lastId = 100;
        categories.add(category(1, "خوراک", new int[] {11, 12}, new String[] {"رستوران", "کافه"}));
        categories.add(category(2, "خرید", new int[] {21, 22}, new String[] {"پوشاک", "سوپرمارکت"}));
        areas.add(new Area(1, "ولیعصر", 38.0612, 46.2744));
        areas.add(new Area(2, "ائل گلی", 38.0235, 46.3497));
        Business cafe = addBusiness("09140000001", 12, "کافه باغ", "قهوه و کیک خانگی", 38.0745, 46.2950);
        cafe.phone_number = "04133330000";
        cafe.open_from = "9:0";
        cafe.open_to = "23:30";
        cafe.instagram = "bagh.cafe";
        cafe.images.add(new Image("bagh-1.jpg", "http://api.service.example:8080/files/bagh-1.jpg"));
        cafe.images.add(new Image("bagh-2.jpg", "http://api.service.example:8080/files/bagh-2.jpg"));
        addBusiness("09140000002", 12, "کافه کتاب", "کتاب و چای", 38.0701, 46.2899);
        addBusiness("09140000003", 11, "رستوران ساحل", "غذای دریایی", 38.0760, 46.2990);
        addBusiness("09140000004", 12, "کافه دور", "بیرون از شهر", 38.5000, 46.9000);
        addComment(cafe.id, "مریم", "جای دنج و خوبی است").approved = true;
    }

    private Category category(int id, String name, int[] subIds, String[] subNames) {
        List<Category> subs = new ArrayList<>();
        for (int i = 0; i < subIds.length; i++) {
            subs.add(new Category(subIds[i], subNames[i],
                    "http://api.service.example:8080/files/icon-" + subIds[i] + ".png", name, null));
        }
        return new Category(id, name, null, null, subs);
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
