/*
 * Wraps the city tour HTTP endpoints. Each method builds an HttpRequest through its builder with
 * an endpoint path, an optional JSON body, request type 3 and the shared tag, then passes it to
 * the inherited execute call, or to upload for images. Write methods discard the reply. Read
 * methods give the reply to one lenient Gson instance and return the mapped model or list. Bodies
 * come either from Gson serialising a model object or from a JSONObject built by hand with fixed
 * literal keys, and every request from one instance carries the same tag.
 */
package app.data.remote;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import features.city_tour.model.Business;
import features.city_tour.model.Category;
import features.city_tour.model.MainData;
import features.city_tour.model.MyBusiness;
import features.city_tour.model.PickedLocation;
import features.city_tour.model.ProgressPoints;
import features.city_tour.model.Promotion;
import features.city_tour.model.SearchResponse;
import features.city_tour.model.UploadResponse;

import java.util.List;

import org.json.JSONObject;

import shared.network.http.client.BaseHttpClient;
import shared.network.http.client.HttpRequest;

public class CityTourApi extends BaseHttpClient {

  /**
   * Copied onto every request built here; it is set once in the constructor and never changed.
   */
  private String tag;
  /**
   * One Gson instance shared by all methods, both for serialising request bodies and for parsing
   * replies.
   */
  private Gson gson;

  public CityTourApi(Context context, String tag) {
    super(context);
    this.tag = tag;

    GsonBuilder builder = new GsonBuilder();
    // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names or
    // single-quoted strings, so slightly malformed replies still map to models.
    builder.setLenient();
    gson = builder.create();
  }

  public void createBusiness(MyBusiness business) {
    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v2/businesses/create");
    // The whole MyBusiness is serialised by reflection, so its field names become the JSON keys
    // the endpoint receives.
    parts.body(gson.toJson(business));
    parts.requestType(3);
    parts.tag(tag);
    execute(parts.build());
  }

  public void createPromotion(int businessId, String title, String description, String image) {
    JSONObject object = new JSONObject();
    // The keys are fixed literals. If a put throws, the stack trace is printed and the request
    // still goes out with the keys added so far. A null String argument leaves its key out,
    // because org.json's put removes a key mapped to null.
    try {
      object.put("business_id", businessId);
      object.put("title", title);
      object.put("description", description);
      object.put("image", image);
    } catch (Exception e) {
      e.printStackTrace();
    }

    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v1/promotion");
    parts.body(object.toString());
    parts.requestType(3);
    parts.tag(tag);
    execute(parts.build());
  }

  public void editBusiness(int id, MyBusiness business) {
    HttpRequest.Builder parts = new HttpRequest.Builder();
    // The id goes into the path and the body carries only the business data; for example, id 42
    // targets .../business/edit/42.
    parts.url("https://api.service.example:8080/v2/business/edit/" + id);
    parts.body(gson.toJson(business));
    parts.requestType(3);
    parts.tag(tag);
    execute(parts.build());
  }

  /**
   * Sends no body; the business is chosen only by the id in the path, and the reply is mapped
   * directly to Business.
   */
  public Business getBusiness(int id) {
    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v2/business/" + id);
    parts.requestType(3);
    parts.tag(tag);
    return gson.fromJson(execute(parts.build()), Business.class);
  }

  public List<Category> getCategories() {
    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v1/business-categories");
    parts.requestType(3);
    parts.tag(tag);
    // The anonymous TypeToken subclass keeps the List<Category> element type at runtime; with a
    // raw List, Gson would produce untyped maps instead of Category objects.
    return gson.fromJson(execute(parts.build()), new TypeToken<List<Category>>() {
    }.getType());
  }

  /**
   * Sends the same search body as searchLocations but to a different endpoint, and maps the reply
   * to one PickedLocation rather than a list.
   */
  public PickedLocation searchLocation(String search) {
    JSONObject object = new JSONObject();
    try {
      object.put("search", search);
    } catch (Exception e) {
      e.printStackTrace();
    }

    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v1/search-in-map-lat-lng");
    parts.body(object.toString());
    parts.requestType(3);
    parts.tag(tag);
    return gson.fromJson(execute(parts.build()), PickedLocation.class);
  }

  public List<PickedLocation> searchLocations(String search) {
    JSONObject object = new JSONObject();
    try {
      object.put("search", search);
    } catch (Exception e) {
      e.printStackTrace();
    }

    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v1/search-in-map");
    parts.body(object.toString());
    parts.requestType(3);
    parts.tag(tag);
    return gson.fromJson(execute(parts.build()), new TypeToken<List<PickedLocation>>() {
    }.getType());
  }

  /**
   * The coordinates go into the path as Java's default double text, so 35.7 and 51.4 become
   * .../35.7/51.4, while the category id travels in the body.
   */
  public MainData getMainData(double latitude, double longitude, int categoryId) {
    JSONObject object = new JSONObject();
    try {
      object.put("category_id", categoryId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v2/business-index/" + latitude + "/" + longitude);
    parts.body(object.toString());
    parts.requestType(3);
    parts.tag(tag);
    return gson.fromJson(execute(parts.build()), MainData.class);
  }

  /**
   * Has no parameters, so the set returned depends only on what the server associates with this
   * request.
   */
  public List<Business> getCustomerBusinesses() {
    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v2/businesses/customer");
    parts.requestType(3);
    parts.tag(tag);
    return gson.fromJson(execute(parts.build()), new TypeToken<List<Business>>() {
    }.getType());
  }

  public List<Promotion> getPromotions(int businessId) {
    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v1/promotion/" + businessId);
    parts.requestType(3);
    parts.tag(tag);
    return gson.fromJson(execute(parts.build()), new TypeToken<List<Promotion>>() {
    }.getType());
  }

  public ProgressPoints getProgressPoints() {
    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v2/business-percents");
    parts.requestType(3);
    parts.tag(tag);
    return gson.fromJson(execute(parts.build()), ProgressPoints.class);
  }

  /**
   * Uses the same single-key search body as the location searches, but the reply maps to a
   * SearchResponse object rather than a list.
   */
  public SearchResponse searchBusinesses(String search) {
    JSONObject object = new JSONObject();
    try {
      object.put("search", search);
    } catch (Exception e) {
      e.printStackTrace();
    }

    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v2/businesses/search");
    parts.body(object.toString());
    parts.requestType(3);
    parts.tag(tag);
    return gson.fromJson(execute(parts.build()), SearchResponse.class);
  }

  /**
   * commentReplyId is sent under the key comment_reply, next to the text and business_id.
   */
  public void replyToComment(String text, int businessId, int commentReplyId) {
    JSONObject object = new JSONObject();
    try {
      object.put("text", text);
      object.put("business_id", businessId);
      object.put("comment_reply", commentReplyId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v2/comment/reply");
    parts.body(object.toString());
    parts.requestType(3);
    parts.tag(tag);
    execute(parts.build());
  }

  /**
   * Unlike sendComment, the business id goes in the path here and only the text is in the body.
   */
  public void reportProblem(int businessId, String text) {
    JSONObject object = new JSONObject();
    try {
      object.put("text", text);
    } catch (Exception e) {
      e.printStackTrace();
    }

    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v1/businesses/report-problem/" + businessId);
    parts.body(object.toString());
    parts.requestType(3);
    parts.tag(tag);
    execute(parts.build());
  }

  public void sendComment(String text, int businessId) {
    JSONObject object = new JSONObject();
    try {
      object.put("text", text);
      object.put("business_id", businessId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example:8080/v2/comment/send");
    parts.body(object.toString());
    parts.requestType(3);
    parts.tag(tag);
    execute(parts.build());
  }

  /**
   * Goes through upload rather than execute. The image string is passed beside the request, which
   * has no body of its own, and the reply maps to UploadResponse.
   */
  public UploadResponse uploadImage(String image) {
    HttpRequest.Builder parts = new HttpRequest.Builder();
    parts.url("https://api.service.example/panel/public/up.php");
    parts.requestType(3);
    parts.tag(tag);
    return gson.fromJson(upload(parts.build(), image), UploadResponse.class);
  }
}
