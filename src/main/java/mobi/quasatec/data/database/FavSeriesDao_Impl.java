package mobi.quasatec.data.database;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import mobi.quasatec.data.database.models.serials.DbFavoriteSerial;

/**
 * The favorite_serials table; lookups and deletes by id match on zona_id, newest rows first.
 */
public final class FavSeriesDao_Impl implements FavSeriesDao {
  private final MovieTableAccess<DbFavoriteSerial> __table;

  public FavSeriesDao_Impl(RoomDatabase __db) {
    this.__table = new MovieTableAccess<DbFavoriteSerial>(__db, "favorite_serials") {
      @Override
      DbFavoriteSerial newRow() {
        return new DbFavoriteSerial();
      }
    };
  }

  @Override
  public Object insertFavSerials(List<DbFavoriteSerial> list, Continuation<? super Unit> $completion) {
    return __table.insert(list, $completion);
  }

  @Override
  public Object deleteFavSerials(List<DbFavoriteSerial> series, Continuation<? super Unit> $completion) {
    return __table.delete(series, $completion);
  }

  @Override
  public Object getFavoriteSerials(Continuation<? super List<DbFavoriteSerial>> $completion) {
    return __table.list("SELECT * FROM favorite_serials ORDER BY _id DESC", $completion);
  }

  @Override
  public Object deleteAllFavoriteSerials(Continuation<? super Unit> $completion) {
    return __table.execute("DELETE FROM favorite_serials", null, $completion);
  }

  @Override
  public Object deleteSerialById(long serialId, Continuation<? super Unit> $completion) {
    return __table.execute("DELETE FROM favorite_serials WHERE zona_id = ?", serialId, $completion);
  }

  @Override
  public Object getFavoriteSerialById(long id, Continuation<? super DbFavoriteSerial> $completion) {
    return __table.first("SELECT * FROM favorite_serials WHERE zona_id = ?", id, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
