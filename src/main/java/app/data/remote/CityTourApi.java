package app.data.remote;

import android.content.Context;

import core.network.http.api.ApiClient;
import core.network.http.api.ApiRequest;

import features.city_tour.model.Business;
import features.city_tour.model.Category;
import features.city_tour.model.MainData;
import features.city_tour.model.MyBusiness;
import features.city_tour.model.PickedLocation;
import features.city_tour.model.ProgressPoints;
import features.city_tour.model.Promotion;
import features.city_tour.model.SearchResponse;
import features.city_tour.model.UploadResponse;

import g.c.c.g_2;

import java.util.List;

import org.json.JSONObject;

public class CityTourApi extends ApiClient {

  private String token;
  private g.c.c.f_2 gson;

  public CityTourApi(Context context, String token) {
    super(context);
    this.token = token;

    g_2 builder = new g_2();
    builder.c();
    gson = builder.b();
  }

  public void createBusiness(MyBusiness business) {
    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v2/businesses/create");
    parts.body(gson.r(business));
    parts.method(3);
    parts.token(token);
    execute(parts.build());
  }

  public void createPromotion(String title, String description, String image) {
    JSONObject object = new JSONObject();
    try {
      object.put("title", title);
      object.put("description", description);
      object.put("image", image);
    } catch (Exception e) {
      e.printStackTrace();
    }

    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v1/promotion");
    parts.body(object.toString());
    parts.method(3);
    parts.token(token);
    execute(parts.build());
  }

  public void editBusiness(int id, MyBusiness business) {
    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v2/business/edit/" + id);
    parts.body(gson.r(business));
    parts.method(3);
    parts.token(token);
    execute(parts.build());
  }

  public Business getBusiness(int id) {
    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v2/business/" + id);
    parts.method(3);
    parts.token(token);
    return gson.i(execute(parts.build()), Business.class);
  }

  public List<Category> getCategories() {
    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v1/business-categories");
    parts.method(3);
    parts.token(token);
    return gson.j(execute(parts.build()), new g.c.c.y.a<List<Category>>() {
    }.e());
  }

  public PickedLocation searchLocation(String search) {
    JSONObject object = new JSONObject();
    try {
      object.put("search", search);
    } catch (Exception e) {
      e.printStackTrace();
    }

    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v1/search-in-map-lat-lng");
    parts.body(object.toString());
    parts.method(3);
    parts.token(token);
    return gson.i(execute(parts.build()), PickedLocation.class);
  }

  public List<PickedLocation> searchLocations(String search) {
    JSONObject object = new JSONObject();
    try {
      object.put("search", search);
    } catch (Exception e) {
      e.printStackTrace();
    }

    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v1/search-in-map");
    parts.body(object.toString());
    parts.method(3);
    parts.token(token);
    return gson.j(execute(parts.build()), new g.c.c.y.a<List<PickedLocation>>() {
    }.e());
  }

  public MainData getMainData(double latitude, double longitude, int categoryId) {
    JSONObject object = new JSONObject();
    try {
      object.put("category_id", categoryId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v2/business-index/" + latitude + "/" + longitude);
    parts.body(object.toString());
    parts.method(3);
    parts.token(token);
    return gson.i(execute(parts.build()), MainData.class);
  }

  public List<Business> getCustomerBusinesses() {
    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v2/businesses/customer");
    parts.method(3);
    parts.token(token);
    return gson.j(execute(parts.build()), new g.c.c.y.a<List<Business>>() {
    }.e());
  }

  public List<Promotion> getPromotions(int businessId) {
    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v1/promotion/" + businessId);
    parts.method(3);
    parts.token(token);
    return gson.j(execute(parts.build()), new g.c.c.y.a<List<Promotion>>() {
    }.e());
  }

  public ProgressPoints getProgressPoints() {
    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v2/business-percents");
    parts.method(3);
    parts.token(token);
    return gson.i(execute(parts.build()), ProgressPoints.class);
  }

  public SearchResponse searchBusinesses(String search) {
    JSONObject object = new JSONObject();
    try {
      object.put("search", search);
    } catch (Exception e) {
      e.printStackTrace();
    }

    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v2/businesses/search");
    parts.body(object.toString());
    parts.method(3);
    parts.token(token);
    return gson.i(execute(parts.build()), SearchResponse.class);
  }

  public void replyToComment(String text, int businessId, int commentReplyId) {
    JSONObject object = new JSONObject();
    try {
      object.put("text", text);
      object.put("business_id", businessId);
      object.put("comment_reply", commentReplyId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v2/comment/reply");
    parts.body(object.toString());
    parts.method(3);
    parts.token(token);
    execute(parts.build());
  }

  public void reportProblem(int businessId, String text) {
    JSONObject object = new JSONObject();
    try {
      object.put("text", text);
    } catch (Exception e) {
      e.printStackTrace();
    }

    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v1/businesses/report-problem/" + businessId);
    parts.body(object.toString());
    parts.method(3);
    parts.token(token);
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

    ApiRequest.Builder parts = new ApiRequest.Builder();
    parts.url("http://api.service.example:8080/v2/comment/send");
    parts.body(object.toString());
    parts.method(3);
    parts.token(token);
    execute(parts.build());
  }

  public UploadResponse uploadImage(String image) {
    ApiRequest.UploadBuilder parts = new ApiRequest.UploadBuilder();
    parts.url("http://api.service.example/panel/public/up.php");
    parts.filePath(image);
    parts.type(ApiRequest.UPLOAD_TYPE);
    parts.method(3);
    parts.token(token);
    return gson.i(upload(parts.build()), UploadResponse.class);
  }
}
