// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import static stubserver.Http.need;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The city guide's API (/v1/business-categories, /v1/businesses/..., /v1/promotion..., /v1/search-in-map...,
 * /v2/..., the upload /panel/public/up.php), GET or POST alike, for a signed-in user (the /v1 token).
 * Answers are the bare JSON of the app's models. Uploaded files are served to anyone at /files/{name}.
 */
final class CityApi implements HttpHandler {

    /** How far from the map's centre /v2/business-index looks, in km. */
    private static final double INDEX_RADIUS_KM = 20;

    /**
     * Paths under /files/ are served straight from the upload store with no token check. Every
     * other path is answered inside Http.answer, where the body is read, the bearer token must
     * name a user, and the work then runs under the CityState lock.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        CityState city = StubServer.city();
        String path = exchange.getRequestURI().getPath();
        // substring(7) drops the seven characters of "/files/", so /files/a.jpg looks up the key
        // "a.jpg".
        if (path.startsWith("/files/")) {
            byte[] file;
            // The map is read under the same monitor that addUpload below runs under.
            synchronized (city) {
                file = city.uploads.get(path.substring(7));
            }
            if (file == null) {
                Http.error(exchange, 404, "no such file");
                return;
            }
            // An empty upload gives length 0, which HttpExchange treats as a chunked body of any
            // length, ended by close.
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
            return;
        }
        Http.answer(exchange, () -> {
            // An upload is read as the form field named file, and any other request's body as
            // JSON, so each request reads its body only once.
            boolean upload = path.equals("/panel/public/up.php");
            byte[] file = upload ? Http.formFile(exchange, "file") : null;
            JsonObject in = upload ? null : Http.body(exchange);
            // The token is checked after the body is read but before anything is stored, so a 401
            // upload leaves uploads unchanged.
            State.User user = StubServer.state().userOfToken(Http.bearer(exchange));
            if (user == null) {
                throw new Http.Fail(401, "login required");
            }
            // Everything below touches CityState, so each route runs while holding its monitor and
            // requests in this class never change the city at the same time.
            synchronized (city) {
                // The answer's url is the stored name prefixed with CityState.FILES, the same
                // prefix used for business images and promotions.
                String name = upload ? city.addUpload(file) : null;
                return upload ? Map.of("name", name, "url", CityState.FILES + name)
                        : route(city, path.split("/"), in, user);
            }
        });
    }

    /**
     * Matches on the path rejoined from its segments. Because it begins with "/", p[0] is empty,
     * so /v2/business/7 splits into four parts with the id at p[3].
     */
    private Object route(CityState c, String[] p, JsonObject in, State.User user) {
        String path = String.join("/", p);
        if (path.equals("/v1/business-categories")) {
            return c.categories;
        }
        // /v2/business-index/35.7/51.4 gives p = ["", "v2", "business-index", "35.7", "51.4"].
        // Only approved businesses of exactly that subcategory, within INDEX_RADIUS_KM of the
        // point, are listed.
        if (p.length == 5 && path.startsWith("/v2/business-index/")) {
            double lat = Http.decimal(p[3]);
            double lng = Http.decimal(p[4]);
            int categoryId = (int) Http.decimal(need(in, "category_id"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (CityState.Business b : c.businesses.values()) {
                if (b.approved && b.category_id == categoryId && km(lat, lng, b.lat, b.lng) <= INDEX_RADIUS_KM) {
                    found.add(json(c, b, user, false));
                }
            }
            return Map.of("bussiness", found, "categories", c.categories);
        }
        if (p.length == 4 && path.startsWith("/v2/business/")) {
            // Every fetch of a business page counts as a view, the owner's included.
            CityState.Business b = business(c, p[3]);
            b.view++;
            return json(c, b, user, true);
        }
        // Lists the caller's businesses whether approved or not.
        if (path.equals("/v2/businesses/customer")) {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (CityState.Business b : c.businesses.values()) {
                if (user.phone.equals(b.owner)) {
                    mine.add(json(c, b, user, false));
                }
            }
            return mine;
        }
        if (path.equals("/v2/business-percents")) {
            return c.percents;
        }
        // save stores a new business with approved false, so the index and search above skip it.
        if (path.equals("/v2/businesses/create")) {
            save(c, null, in, user);
            return Map.of();
        }
        // /v2/business/edit/{id} has the id at p[4]. owned answers 403 to anyone but the owner
        // before save runs.
        if (p.length == 5 && path.startsWith("/v2/business/edit/")) {
            save(c, owned(c, p[4], user), in, user);
            return Map.of();
        }
        // The image must be a name already in uploads, so the client has to upload through up.php
        // first and send the returned name.
        if (path.equals("/v1/promotion")) {
            CityState.Business b = owned(c, need(in, "business_id"), user);
            String image = need(in, "image");
            if (!c.uploads.containsKey(image)) {
                throw new Http.Fail(422, "image is not an uploaded file");
            }
            c.promotions.add(new CityState.Promotion(b.id, need(in, "title"), need(in, "description"), image));
            return Map.of();
        }
        // Promotions keep the bare file name and get the FILES prefix only in this answer.
        if (p.length == 4 && path.startsWith("/v1/promotion/")) {
            CityState.Business b = business(c, p[3]);
            List<Map<String, Object>> found = new ArrayList<>();
            for (CityState.Promotion promotion : c.promotions) {
                if (promotion.business_id == b.id) {
                    found.add(Map.of("title", promotion.title, "description", promotion.description,
                            "image", CityState.FILES + promotion.image));
                }
            }
            return found;
        }
        // contains is case-sensitive and matches anywhere in the description.
        if (path.equals("/v1/search-in-map")) {
            String text = need(in, "search");
            List<Map<String, Object>> found = new ArrayList<>();
            for (CityState.Place place : c.places) {
                if (place.description.contains(text)) {
                    found.add(Map.of("description", place.description, "place_id", place.place_id));
                }
            }
            return found;
        }
        // Here search carries a place_id, compared exactly, and the first matching place is
        // returned whole.
        if (path.equals("/v1/search-in-map-lat-lng")) {
            String id = need(in, "search");
            for (CityState.Place place : c.places) {
                if (place.place_id.equals(id)) {
                    return place;
                }
            }
            throw new Http.Fail(404, "no such place");
        }
        if (path.equals("/v2/businesses/search")) {
            return search(c, need(in, "search"), user);
        }
        if (path.equals("/v2/comment/send")) {
            CityState.Business b = business(c, need(in, "business_id"));
            c.addComment(b.id, user.name, need(in, "text"));
            return Map.of();
        }
        // Only the owner may reply, once, to an approved comment of this business. comment_reply
        // carries the comment's id, parsed as a number and cast to int.
        if (path.equals("/v2/comment/reply")) {
            CityState.Business b = business(c, need(in, "business_id"));
            if (!user.phone.equals(b.owner)) {
                throw new Http.Fail(403, "only the business's owner can reply");
            }
            int commentId = (int) Http.decimal(need(in, "comment_reply"));
            for (CityState.Comment comment : c.comments(b.id)) {
                if (comment.id == commentId && comment.approved) {
                    if (comment.reply != null) {
                        throw new Http.Fail(422, "this comment already has a reply");
                    }
                    comment.reply = need(in, "text");
                    return Map.of();
                }
            }
            throw new Http.Fail(404, "no such comment");
        }
        // Any signed-in user can report any business, approved or not, and the report records the
        // reporter's phone.
        if (p.length == 5 && path.startsWith("/v1/businesses/report-problem/")) {
            CityState.Business b = business(c, p[4]);
            c.reports.add(new CityState.Report(b.id, user.phone, need(in, "text")));
            return Map.of();
        }
        throw new Http.Fail(404, "no such endpoint: " + path);
    }

    /** Areas, businesses and subcategories whose names hold the text. */
    private Object search(CityState c, String text, State.User user) {
        List<CityState.Area> areas = new ArrayList<>();
        for (CityState.Area area : c.areas) {
            if (area.name.contains(text)) {
                areas.add(area);
            }
        }
        List<Map<String, Object>> businesses = new ArrayList<>();
        for (CityState.Business b : c.businesses.values()) {
            // Only businesses are filtered by approved; areas and categories are matched on name
            // alone.
            if (b.approved && b.name.contains(text)) {
                businesses.add(json(c, b, user, false));
            }
        }
        List<CityState.Category> categories = new ArrayList<>();
        for (CityState.Category parent : c.categories) {
            for (CityState.Category sub : parent.sub_categories) {
                // A subcategory is included when either it or its parent matches, so searching a
                // parent's name returns all of that parent's subcategories.
                if (sub.name.contains(text) || parent.name.contains(text)) {
                    categories.add(sub);
                }
            }
        }
        return Map.of("areas", areas, "businesses", businesses, "categories", categories);
    }

    /** A business as the app reads it; the page (withComments) adds its approved comments. */
    private static Map<String, Object> json(CityState c, CityState.Business b, State.User user, boolean withComments) {
        // subCategory gives [parent, sub] for the id: [0] fills parent_id and parent_name, and [1]
        // fills category_name and icon. save rejects ids for which it returns null.
        CityState.Category[] category = c.subCategory(b.category_id);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", b.id);
        json.put("name", b.name);
        json.put("text", b.text);
        json.put("lat", b.lat);
        json.put("lng", b.lng);
        json.put("category_id", b.category_id);
        json.put("category_name", category[1].name);
        json.put("parent_id", category[0].id);
        json.put("parent_name", category[0].name);
        json.put("icon", category[1].icon);
        json.put("phone_number", b.phone_number);
        json.put("open_from", b.open_from);
        json.put("open_to", b.open_to);
        json.put("instagram", b.instagram);
        json.put("telegram", b.telegram);
        json.put("images", b.images);
        // The first image is the cover, sent under both image and image_show. With no images, both
        // are null.
        String image = b.images.isEmpty() ? null : b.images.get(0).image_show;
        json.put("image", image);
        json.put("image_show", image);
        json.put("view", b.view);
        // is_mine depends on the caller's phone, so the same business reads differently for each
        // user.
        json.put("is_mine", user.phone.equals(b.owner));
        if (withComments) {
            List<Map<String, Object>> comments = new ArrayList<>();
            for (CityState.Comment comment : c.comments(b.id)) {
                if (comment.approved) {
                    Map<String, Object> one = new LinkedHashMap<>();
                    one.put("id", comment.id);
                    one.put("business_id", b.id);
                    one.put("customer_name", comment.customer_name);
                    one.put("text", comment.text);
                    one.put("j_time", comment.j_time);
                    one.put("has_reply", comment.reply != null);
                    if (comment.reply != null) {
                        // A reply is nested under "comment", with the business's name as its
                        // author.
                        one.put("comment", Map.of("text", comment.reply, "customer_name", b.name));
                    }
                    comments.add(one);
                }
            }
            json.put("comments", comments);
        }
        return json;
    }

    /**
     * Checks a business form (MyBusiness) and writes it to the business, or to a new one waiting
     * for approval when b is null. Each image must be an uploaded file or one the business has.
     */
    private static void save(CityState c, CityState.Business b, JsonObject in, State.User user) {
        // Every required field and every image is checked before anything is written, so any 422
        // leaves an existing business untouched and creates nothing.
        int categoryId = (int) Http.decimal(need(in, "category_id"));
        if (c.subCategory(categoryId) == null) {
            throw new Http.Fail(422, "category_id is not a subcategory");
        }
        String name = need(in, "name");
        String text = need(in, "text");
        String openFrom = need(in, "open_from");
        String openTo = need(in, "open_to");
        double lat = Http.decimal(need(in, "lat"));
        double lng = Http.decimal(need(in, "lng"));
        List<CityState.Image> images = new ArrayList<>();
        if (in.has("images") && in.get("images").isJsonArray()) {
            for (JsonElement one : in.getAsJsonArray("images")) {
                String image = need(one.getAsJsonObject(), "image");
                // On edit, an image the business already lists is accepted even if it is not in
                // uploads. On create, b is null, so every image must be an upload.
                boolean had = b != null && b.images.stream().anyMatch(old -> old.image.equals(image));
                if (!had && !c.uploads.containsKey(image)) {
                    throw new Http.Fail(422, "image " + image + " is not an uploaded file");
                }
                images.add(new CityState.Image(image, CityState.FILES + image));
            }
        }
        // A missing or non-array images field leaves the list empty and gets this same 422.
        if (images.isEmpty()) {
            throw new Http.Fail(422, "images are required");
        }
        if (b == null) {
            // addBusiness receives the first fields, then every field is written again below,
            // exactly as for an edit.
            b = c.addBusiness(user.phone, categoryId, name, text, lat, lng);
            b.approved = false;
        }
        b.category_id = categoryId;
        b.name = name;
        b.text = text;
        b.lat = lat;
        b.lng = lng;
        b.open_from = openFrom;
        b.open_to = openTo;
        // A null from Http.str is stored as is for phone_number, but telegram and instagram fall
        // back to the empty string.
        b.phone_number = Http.str(in, "phone_number");
        b.telegram = Objects.toString(Http.str(in, "telegram"), "");
        b.instagram = Objects.toString(Http.str(in, "instagram"), "");
        // The image list is replaced, not merged, so any image left out of the form is dropped.
        b.images.clear();
        b.images.addAll(images);
    }

    /** The business with this id, which the user must own. */
    private static CityState.Business owned(CityState c, String id, State.User user) {
        CityState.Business b = business(c, id);
        if (!user.phone.equals(b.owner)) {
            throw new Http.Fail(403, "only the business's owner can change it");
        }
        return b;
    }

    private static CityState.Business business(CityState c, String id) {
        // The id is parsed as a decimal and cast, so "7.9" finds business 7. An unknown id gives
        // 404.
        CityState.Business b = c.businesses.get((int) Http.decimal(id));
        if (b == null) {
            throw new Http.Fail(404, "no such business");
        }
        return b;
    }

    /** Straight-line distance between two points, in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        // Haversine distance on a sphere of radius 6371 km: h is the haversine of the central
        // angle, and 2·asin(√h) is the angle itself. Points 0.1° of latitude apart give 0.001745
        // rad × 6371 ≈ 11.1 km.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
