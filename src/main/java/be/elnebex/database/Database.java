/*
 * Stores parkings with their prices, tariffs, floors and blocks, plus parked records, address
 * locations and a small key/value settings table, in one SQLite database. The first time the
 * database is opened, the nested helper creates every table and fills it from parsed parking data,
 * a bundled street list and five default settings. If the helper's upgrade step throws
 * IllegalArgumentException, all tables are dropped and rebuilt the same way. Reads rebuild model
 * objects through nested queries on one open handle: a parking row leads to its prices, each price
 * to its tariffs, and each floor to its blocks. Each public getter and setter gets its database
 * from the shared helper, and many close it again before returning.
 */
package be.elnebex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import be.elnebex.model.ParkedRecord;
import be.elnebex.model.location.ALocation;
import be.elnebex.model.location.AddressLocation;
import be.elnebex.model.location.PlaceLocation;
import be.elnebex.model.parking.Floor;
import be.elnebex.model.parking.FloorTable;
import be.elnebex.model.parking.Parking;
import be.elnebex.model.parking.Price;
import be.elnebex.model.parking.PriceTable;
import be.elnebex.model.parking.Tariff;
import be.elnebex.util.Util;
import be.elnebex.util.XMLParser;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Database class is responsible for maintaining
 * the application's database.
 * Also provides functions that facilitate retrieving
 * and inserting data.
 */
public class Database {

    /**
     * Created once in the constructor; every read and write in this class obtains its
     * SQLiteDatabase through this helper, so all methods work on the same database file.
     */
    private DatabaseHelper databaseHelper;

    /**
     * The table names are used in the CREATE and DROP statements and in queries. getAllParkings
     * and getAllALocations repeat the parkings and aLocations names as literals inside raw SQL, so
     * renaming a table here means changing those strings too.
     */
    private static final String DATABASE = "database";
    private static final String TABLE_PARKINGS = "parkings";
    private static final String TABLE_FLOORS = "floorsTable";
    private static final String TABLE_BLOCKS = "blocksTable";
    private static final String TABLE_PARKED = "parked";
    private static final String TABLE_ALOCATIONS = "aLocations";
    private static final String TABLE_USER_SETTINGS = "userSettings";


    /**
     * Column names of the parkings table. Their order in onCreate fixes the indexes that
     * getParkingFromCursor reads: 0 id, 1 name, 2 navigation name, 3 latitude, 4 longitude, 5
     * street, 6 zip code, and so on up to 16 for opening days.
     */
    private String PARKING_ID = "id";
    private String PARKING_NAME = "name";
    private String PARKING_NAVIGATIONNAME = "navigationname";
    private String PARKING_LATITUDE = "latitude";
    private String PARKING_LONGITUDE = "longitude";
    private String PARKING_STREETNAME = "streetname";
    private String PARKING_ZIPCODE = "zipcode";
    private String PARKING_CITY = "city";
    private String PARKING_TYPE = "type";
    private String PARKING_MAXTIME = "maxtime";
    private String PARKING_IMAGE = "image";
    private String PARKING_FAVORITE = "favorite";
    private String PARKING_MAX_HEIGHT = "maxHeight";
    private String PARKING_TOTAL_PLACES = "totalPlaces";
    private String PARKING_ENTER_HOURS = "enterHours";
    private String PARKING_EXIT_HOURS = "exitHours";
    private String PARKING_OPENING_DAYS = "openingDays";

    /**
     * Price rows are keyed by the price's position in its parking's list together with the parking
     * id, so price ids start again at 0 for each parking.
     */
    private String TABLE_PRICES = "pricesTable";
    private String PRICES_ID = "id";
    private String PRICES_PARKING_ID = "parkingId";
    private String PRICES_PERIOD = "period";

    /**
     * A tariff points to its price by list position and also to the parking, because a price id is
     * only unique within one parking.
     */
    private String TABLE_TARIFFS = "tariffsTable";
    private String TARIFFS_ID = "id";
    private String TARIFFS_PRICE_ID = "priceId";
    private String TARIFFS_PARKING_ID = "parkingId";
    private String TARIFFS_TIME = "time";
    private String TARIFFS_AMOUNT = "amount";

    /**
     * Floors have no id of their own and are identified by parking id plus floor name.
     */
    private String FLOORS_PARKING_ID = "parkingId";
    private String FLOORS_NAME = "name";

    /**
     * Blocks are linked to their floor by floor name, not by a numeric id, and are keyed by
     * parking, floor name and block name together.
     */
    private String BLOCKS_PARKING_ID = "parkingId";
    private String BLOCKS_FLOOR_NAME = "floorName";
    private String BLOCKS_NAME = "name";

    /**
     * Parked record ids are AUTOINCREMENT, so a later insert always gets a higher id than any
     * earlier one.
     */
    private String PARKED_ID = "id";
    private String PARKED_PARKING_ID = "parkingId";
    private String PARKED_FLOOR = "floor";
    private String PARKED_BLOCK = "block";
    private String PARKED_NUMBER = "number";
    private String PARKED_DATE = "date";

    /**
     * The type column holds 1 for address locations and 0 for other location kinds.
     */
    private String ALOCATIONS_ID = "id";
    private String ALOCATIONS_TYPE = "type";
    private String ALOCATIONS_NAME = "name";
    private String ALOCATIONS_LATITUDE = "latitude";
    private String ALOCATIONS_LONGITUDE = "longitude";

    /**
     * Each setting is one row with a text key and an integer value; the boolean settings store 1
     * for true and 0 for false.
     */
    private String USER_SETTINGS_ID = "id";
    private String USER_SETTINGS_KEY = "key";
    private String USER_SETTINGS_VALUE = "value";


    /**
     * Instantiates the database.
     *
     * @param context The context
     * @throws IllegalArgumentException If not given a context
     */
    public Database(Context context) throws IllegalArgumentException {
        // Fails fast here, because the helper needs the context later to open assets and parse
        // parkings inside onCreate.
        if (context == null) {
            throw new IllegalArgumentException("The given context is null!");
        }
        // Constructing the helper does not open the database. The first getReadableDatabase or
        // getWritableDatabase call creates the file or upgrades it, running onCreate or onUpgrade
        // at that moment.
        this.databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Adds a parking to the database and all relevant other parts in a given sqLiteDatabase
     *
     * @param db      The database to which the parking and other parts get added
     * @param parking The Parking to add
     */
    private void addParking(SQLiteDatabase db, Parking parking) {
        // Adding the parking to the database
        ContentValues values = new ContentValues();
        // The address's coordinates and text parts are flattened into the parking row. Booleans
        // are stored as 1 or 0, and getParkingFromCursor turns them back by comparing with 1.
        values.put(PARKING_ID, parking.getId());
        values.put(PARKING_NAME, parking.getName());
        values.put(PARKING_NAVIGATIONNAME, parking.getNavigationName());
        values.put(PARKING_LATITUDE, parking.getAddress().getLatitude());
        values.put(PARKING_LONGITUDE, parking.getAddress().getLongitude());
        values.put(PARKING_STREETNAME, parking.getAddress().getName());
        values.put(PARKING_ZIPCODE, parking.getAddress().getPostalCode());
        values.put(PARKING_CITY, parking.getAddress().getCity());
        values.put(PARKING_TYPE, parking.getType() ? 1 : 0);
        values.put(PARKING_MAXTIME, parking.getMaxTime());
        values.put(PARKING_IMAGE, parking.getImage());
        values.put(PARKING_FAVORITE, parking.isFavorite() ? 1 : 0);
        values.put(PARKING_MAX_HEIGHT, parking.getMaxHeight());
        values.put(PARKING_TOTAL_PLACES, parking.getPlaces());
        values.put(PARKING_ENTER_HOURS, parking.getEnterHours());
        values.put(PARKING_EXIT_HOURS, parking.getExitHours());
        values.put(PARKING_OPENING_DAYS, parking.getOpeningDays());

        // inserting the parking in the database
        System.out.println(parking.getName());
        // Writes go to the db passed in, which is the database onCreate is building.
        // SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected, so a
        // duplicate parking id is skipped without stopping the loop.
        db.insert(TABLE_PARKINGS, null, values);

        // adding the priceTable of the parking to the database
        ContentValues prices = new ContentValues();
        // indexOf gives each price's position in this list, and that position becomes its id. For
        // example, the third price gets id 2, and its tariffs are stored with price id 2 as well.
        ArrayList<Price> priceList = parking.getPriceTable().getPrices();
        for (Price p : priceList) {
            // The same ContentValues is reused for every price. Each put overwrites the same three
            // keys, so every insert carries only the current price's values.
            prices.put(PRICES_ID, priceList.indexOf(p));
            prices.put(PRICES_PARKING_ID, parking.getId());
            prices.put(PRICES_PERIOD, p.getPeriod());

            // inserting the price in the database
            db.insert(TABLE_PRICES, null, prices);

            // adding all the tariffs of the price to the database
            ContentValues tariffs = new ContentValues();
            // Each tariff repeats the parking id and the price's list index, because
            // getTariffsForPrice finds tariffs by exactly those two values.
            for (Tariff t : p.getTariffs()) {
                tariffs.put(TARIFFS_PARKING_ID, parking.getId());
                tariffs.put(TARIFFS_PRICE_ID, priceList.indexOf(p));
                tariffs.put(TARIFFS_TIME, t.getTime());
                tariffs.put(TARIFFS_AMOUNT, t.getAmount());

                // inserting the tariff in the database
                db.insert(TABLE_TARIFFS, null, tariffs);
            }
        }

        // adding the floorTable of the parking to the database
        ContentValues floors = new ContentValues();
        // Floors are written only after the parking row exists. The same single ContentValues is
        // overwritten for each floor in turn.
        for (Floor f : parking.getFloors()) {
            floors.put(FLOORS_PARKING_ID, parking.getId());
            floors.put(FLOORS_NAME, f.getName());

            // inserting the floor in the database
            db.insert(TABLE_FLOORS, null, floors);

            // adding all the blocks of the floor to the database
            ContentValues blocks = new ContentValues();
            // Each block row carries the floor name, so getBlocksForFloorOfParking can later
            // select the blocks of one floor by name and parking id.
            for (String b : f.getBlocks()) {
                blocks.put(BLOCKS_PARKING_ID, parking.getId());
                blocks.put(BLOCKS_FLOOR_NAME, f.getName());
                blocks.put(BLOCKS_NAME, b);

                // inserting the block in the database
                db.insert(TABLE_BLOCKS, null, blocks);
            }
        }
    }

    /**
     * Finds a parking in the database based on its id
     *
     * @param id The id of the parking
     * @return The desired Parking
     */
    private Parking getParking(int id) {
        // getParkingFromCursor runs its price, tariff, floor and block queries on this same
        // handle, so it must stay open until the Parking is fully built.
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();

        /**
         * Querying the database for a parking with the given id
         */
        Cursor cursor = db.query(TABLE_PARKINGS,
                new String[]{PARKING_ID, PARKING_NAME, PARKING_NAVIGATIONNAME, PARKING_LATITUDE,
                        PARKING_LONGITUDE, PARKING_STREETNAME, PARKING_ZIPCODE, PARKING_CITY,
                        PARKING_TYPE, PARKING_MAXTIME, PARKING_IMAGE, PARKING_FAVORITE, PARKING_MAX_HEIGHT,
                        PARKING_TOTAL_PLACES, PARKING_ENTER_HOURS, PARKING_EXIT_HOURS, PARKING_OPENING_DAYS},
                PARKING_ID + "= ( ? )",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // Puts the cursor on the single matching row. The id must exist; an empty cursor has no
        // row for getParkingFromCursor to read its columns from.
        if (cursor != null)
            cursor.moveToFirst();
        Parking p = getParkingFromCursor(db, cursor);
        cursor.close();
        // The shared database stays open: getLastParkedRecord still reads its own cursor and
        // closes the database itself.
        return p;
    }

    /**
     * Gets all the parkings from the database
     *
     * @return List of all parkings as Parking objects
     */
    public Parking[] getAllParkings() {
        // SELECT * returns columns in table-definition order, which is the order
        // getParkingFromCursor indexes.
        String selectQuery = "SELECT  * FROM parkings";

        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // The array is sized by the row count, and each parking is stored at the slot equal to its
        // id, so ids must run from 0 to count minus 1. With ids 0, 1 and 2, the array has three
        // slots, filled in id order whatever order the rows come back in.
        Parking[] parkingList = new Parking[cursor.getCount()];
        // moving to the first row
        // returns false if no entries are found in the database
        if (cursor.moveToFirst()) {
            do {
                parkingList[cursor.getInt(0)] = getParkingFromCursor(db, cursor);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closed only after the loop, because every getParkingFromCursor call runs nested queries
        // on this db.
        db.close();
        return parkingList;
    }

    /**
     * Makes a parkingobject from a given cursor
     *
     * @param db     The database from which the cursor was taken
     * @param cursor The cursor pointing to a parking
     * @return Returns the parking to which the cursor is pointing
     */
    private Parking getParkingFromCursor(SQLiteDatabase db, Cursor cursor) {
        // AddressLocation is built from street (5), postal code (6), city (7) and a LatLng made
        // from latitude (3) and longitude (4).
        AddressLocation parkingAddress = new AddressLocation(cursor.getString(5),
                cursor.getString(6), cursor.getString(7),
                new LatLng(cursor.getDouble(3), cursor.getDouble(4)));
        // The id column is read as text and parsed to an int. That id then loads the price table
        // and the floor table through extra queries on db before the Parking is built. Type and
        // favorite become true only when the stored value is exactly 1. The cursor must already be
        // positioned on a row.
        Parking parking = new Parking(Integer.parseInt(cursor.getString(0)), cursor.getString
                (1), cursor.getString
                (2), parkingAddress, getPriceTableForParking(db, Integer.parseInt(cursor.getString(0))), cursor.getInt
                (8) == 1, cursor.getString(9),
                cursor.getInt(10), cursor.getInt(11) == 1,
                getFloorTableForParking(db, Integer.parseInt(cursor.getString(0))), cursor.getString(12),
                cursor.getInt(13), cursor.getString(14), cursor.getString(15), cursor.getString(16));

        return parking;
    }

    /**
     * Reads the priceTable of a given parking from the database
     *
     * @param db The database
     * @param id The id of the Parking of which the priceTable is returned
     * @return The priceTable belonging to the given Parking
     */
    private PriceTable getPriceTableForParking(SQLiteDatabase db, int id) {
        PriceTable prices = new PriceTable();

        // Only id and period are selected, so index 0 is the price's list position and index 1 is
        // the period.
        Cursor cursor = db.query(TABLE_PRICES,
                new String[]{PRICES_ID, PRICES_PERIOD},
                PRICES_PARKING_ID + "= ( ? )",
                new String[]{String.valueOf(id)}, null, null, null, null);

        // A parking without prices gets an empty PriceTable. The cursor is closed on both
        // branches.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                String period = cursor.getString(1);

                // Nested query: the tariffs are fetched while this cursor is still open, matched
                // by this row's price id together with the parking id.
                ArrayList<Tariff> tariffs = getTariffsForPrice(db, cursor.getInt(0), id);

                Price price = new Price(period, tariffs);
                prices.addPrice(price);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
        }

        return prices;
    }

    /**
     * Reads the tariffs of a given price from the database
     *
     * @param db      The database
     * @param priceId The id of the price of which the tariffs are returned
     * @param placeId The id of the Parking to which the price belongs
     * @return The ArrayList of tariffs belonging to the given price
     */
    private ArrayList<Tariff> getTariffsForPrice(SQLiteDatabase db, int priceId, int
            placeId) {

        ArrayList<Tariff> tariffs = new ArrayList<Tariff>();

        // Both ids are ints joined directly into the where clause, so no selection arguments are
        // needed. The filter matches the rows that addParking wrote with the same list index and
        // parking id.
        Cursor cursor = db.query(TABLE_TARIFFS, new String[]{TARIFFS_TIME,
                        TARIFFS_AMOUNT}, TARIFFS_PRICE_ID + "=" + priceId + " AND "
                        + TARIFFS_PARKING_ID + "=" + placeId,
                null, null, null, null);

        // No matching tariffs gives an empty list rather than null.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String time = cursor.getString(0);
                Double amount = cursor.getDouble(1);

                Tariff tariff = new Tariff(time, amount);
                tariffs.add(tariff);
            } while (cursor.moveToNext());
            cursor.close();

        } else {
            cursor.close();
        }
        return tariffs;
    }

    /**
     * Reads the floortable of a given place from the database
     *
     * @param db The database
     * @param id The id of the Parking of which the floorTable is returned
     * @return The floorTable belonging to the given place
     */
    private FloorTable getFloorTableForParking(SQLiteDatabase db, int id) {
        FloorTable floors = new FloorTable();

        // Selects only the floor name, which is also the key used to look up that floor's blocks.
        Cursor cursor = db.query(TABLE_FLOORS,
                new String[]{FLOORS_NAME},
                FLOORS_PARKING_ID + "= ( ? )",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String name = cursor.getString(0);

                // Blocks are looked up by floor name plus parking id, because the blocks table
                // stores floors by name.
                ArrayList<String> blocks = getBlocksForFloorOfParking(db, name, id);

                Floor floor = new Floor(name, blocks);
                floors.add(floor);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
        }
        return floors;
    }

    /**
     * Reads the blocks of a given floor from the database
     *
     * @param db        The database
     * @param floorName The name of the floor of which the blocks are returned
     * @param placeId   The id of the Parking to which the floor belongs
     * @return The ArrayList of blocks belonging to the given floor
     */
    private ArrayList<String> getBlocksForFloorOfParking(SQLiteDatabase db, String floorName, int placeId) {
        ArrayList<String> blocks = new ArrayList<String>();

        // Both values are passed as bound arguments. The floor name must match exactly, and a
        // floor without blocks yields an empty list.
        Cursor cursor = db.query(TABLE_BLOCKS, new String[]{BLOCKS_NAME},
                BLOCKS_PARKING_ID + "= ( ? ) AND " + BLOCKS_FLOOR_NAME + "= ( ? )",
                new String[]{String.valueOf(placeId), floorName},
                null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String block = cursor.getString(0);
                blocks.add(block);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
        }
        return blocks;
    }

    /**
     * Writes back only the favorite flag, as 1 or 0, for the row with the parking's id; every
     * other field of the Parking is ignored. If no row has that id, nothing changes.
     */
    public void updateParking(Parking parking) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PARKING_FAVORITE, parking.isFavorite() ? 1 : 0);


        db.update(TABLE_PARKINGS, values, PARKING_ID + " = ( ? )",
                new String[]{String.valueOf(parking.getId())});
        db.close();
    }

    /**
     * Adds all parkings read by the XMLParser to the given database
     *
     * @param db      The database to which the parkings get added
     * @param context The context used to read the parkings
     */
    public void initParkings(SQLiteDatabase db, Context context) {
        // Any exception from parsing or inserting is printed and swallowed, so onCreate carries
        // on. The parkings tables may then stay empty or hold only the parkings added before the
        // failure.
        try {
            // The parser is given the context, which it uses to read the parking data.
            ArrayList<Parking> parkings = XMLParser.parseParkings(context);

            for (Parking p : parkings) {
                this.addParking(db, p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a new row on every call instead of replacing earlier ones. The record's parking is
     * stored by id only, and the date is stored as Date.toString text.
     */
    public void addParkedRecord(ParkedRecord parkedRecord) {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(PARKED_PARKING_ID, parkedRecord.getParking().getId());
        values.put(PARKED_FLOOR, parkedRecord.getFloor());
        values.put(PARKED_BLOCK, parkedRecord.getBlock());
        values.put(PARKED_NUMBER, parkedRecord.getNumber());
        values.put(PARKED_DATE, parkedRecord.getDate().toString());

        db.insert(TABLE_PARKED, null, values);
        db.close();
    }

    /**
     * No ORDER BY is given, and moveToLast takes the final row of the result, which this method
     * returns as the latest record.
     */
    public ParkedRecord getLastParkedRecord() {
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();

        Cursor cursor = db.query(TABLE_PARKED,
                new String[]{PARKED_PARKING_ID, PARKED_FLOOR, PARKED_BLOCK, PARKED_NUMBER, PARKED_DATE},
                null, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToLast();
            // getParking rebuilds the full Parking, including its price and floor tables, from the
            // id in column 0, before this method closes the database.
            Parking parking = getParking(cursor.getInt(0));
            // Columns 1 to 3 are floor, block and number, in the order listed in the projection
            // above.
            ParkedRecord record = new ParkedRecord(parking, cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), new Date());
            cursor.close();
            db.close();
            return record;
        } else {
            // Returns null when no parked record has been stored yet.
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * The type column gets 1 for an AddressLocation and 0 for any other ALocation. Only the name
     * and coordinates are stored, so an address's postal code and city are not kept.
     */
    private void addALocation(SQLiteDatabase db, ALocation aLoc) {
        ContentValues values = new ContentValues();

        values.put(ALOCATIONS_NAME, aLoc.getName());
        values.put(ALOCATIONS_TYPE, aLoc instanceof AddressLocation ? 1 : 0);
        values.put(ALOCATIONS_LATITUDE, aLoc.getLatitude());
        values.put(ALOCATIONS_LONGITUDE, aLoc.getLongitude());

        db.insert(TABLE_ALOCATIONS, null, values);
    }

    public ALocation[] getAllALocations() {
        String selectQuery = "SELECT  * FROM aLocations";

        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Sized by the row count. Ids come from AUTOINCREMENT and start at 1, so each location
        // goes to slot id minus 1: id 1 goes to index 0, id 5 to index 4. This fills the array
        // only while the ids run from 1 to the count without gaps.
        ALocation[] aLocationList = new ALocation[cursor.getCount()];
        // moving to the first row
        // returns false if no entries are found in the database
        if (cursor.moveToFirst()) {
            do {
                aLocationList[cursor.getInt(0) - 1] = getALocationFromCursor(db, cursor);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return aLocationList;
    }

    /**
     * Column order is id, type, name, latitude and longitude, as created in onCreate; db is not
     * used here.
     */
    private ALocation getALocationFromCursor(SQLiteDatabase db, Cursor cursor) {
        ALocation aLocation;
        // The type column is declared TEXT but holds the 1 or 0 written by addALocation, and
        // getInt reads it back as a number.
        if (cursor.getInt(1) == 1) {
            // Address locations get fixed postal code and city values, because those fields are
            // not stored in the table.
            aLocation = new AddressLocation(cursor.getString(2), "3000", "Leuven",
                    new LatLng(cursor.getDouble(3),
                            cursor.getDouble(4)));
        } else {
            aLocation = new PlaceLocation(cursor.getString(2), new LatLng(cursor.getDouble(3),
                    cursor.getDouble(4)));
        }
        return aLocation;
    }

    private void initALocations(SQLiteDatabase db, Context context) {
        try {
            // Street addresses come from a bundled asset read through Util.getAllAddresses. Any
            // failure is printed, and the table then stays empty or partly filled.
            InputStream is = context.getAssets().open("stratenleuven.xml");
            List<AddressLocation> addresses = Util.getAllAddresses(is);
            for (AddressLocation loc : addresses) {
                this.addALocation(db, loc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Seeds one row per setting key. The getters read these rows and the setters only update them,
     * so each key must already exist for a setter to change anything. Starting values: agreement
     * not accepted, agreement shown, app not rated, zero uses, not parked.
     */
    private void initUserSettings(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(USER_SETTINGS_KEY, "agreesSafetyAgreement");
        values.put(USER_SETTINGS_VALUE, 0);
        db.insert(TABLE_USER_SETTINGS, null, values);

        values = new ContentValues();
        values.put(USER_SETTINGS_KEY, "showSafetyAgreement");
        values.put(USER_SETTINGS_VALUE, 1);
        db.insert(TABLE_USER_SETTINGS, null, values);

        values = new ContentValues();
        values.put(USER_SETTINGS_KEY, "ratedApp");
        values.put(USER_SETTINGS_VALUE, 0);
        db.insert(TABLE_USER_SETTINGS, null, values);

        values = new ContentValues();
        values.put(USER_SETTINGS_KEY, "timesUsed");
        values.put(USER_SETTINGS_VALUE, 0);
        db.insert(TABLE_USER_SETTINGS, null, values);

        values = new ContentValues();
        values.put(USER_SETTINGS_KEY, "currentlyParked");
        values.put(USER_SETTINGS_VALUE, 0);
        db.insert(TABLE_USER_SETTINGS, null, values);
    }

    /**
     * Returns true only when the stored value is 1. moveToLast picks the last matching row. The
     * method relies on initUserSettings having inserted this key, since an empty cursor has no row
     * to read.
     */
    public boolean getAcceptedAgreement() {
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER_SETTINGS, new String[]{USER_SETTINGS_VALUE},
                USER_SETTINGS_KEY + "='agreesSafetyAgreement'",
                null, null, null, null);
        boolean out;
        // Only a null cursor falls through to false; an empty but non-null cursor still takes this
        // branch.
        if (cursor != null) {
            cursor.moveToLast();
            out = cursor.getInt(0) == 1;
            cursor.close();
        } else {
            out = false;
        }
        return out;
    }

    /**
     * Updates every row with this key to 1 or 0. No row is inserted if the key is missing.
     */
    public void setAcceptedAgreement(boolean acceptedAgreement) {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_SETTINGS_VALUE, acceptedAgreement ? 1 : 0);

        db.update(TABLE_USER_SETTINGS, values, USER_SETTINGS_KEY + " = ( ? )",
                new String[]{"agreesSafetyAgreement"});
        db.close();
    }

    /**
     * Same pattern as getAcceptedAgreement for the showSafetyAgreement key. The key is written
     * into the SQL as a literal rather than passed as an argument.
     */
    public boolean getShowAgreement() {
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER_SETTINGS, new String[]{USER_SETTINGS_VALUE},
                USER_SETTINGS_KEY + "='showSafetyAgreement'",
                null, null, null, null);
        boolean out;
        if (cursor != null) {
            cursor.moveToLast();
            out = cursor.getInt(0) == 1;
            cursor.close();
        } else {
            out = false;
        }
        return out;
    }

    /**
     * Same read pattern for the currentlyParked key; it is true only when the stored value is 1.
     */
    public boolean getCurrentlyParked() {
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER_SETTINGS, new String[]{USER_SETTINGS_VALUE},
                USER_SETTINGS_KEY + "='currentlyParked'",
                null, null, null, null);
        boolean out;
        if (cursor != null) {
            cursor.moveToLast();
            out = cursor.getInt(0) == 1;
            cursor.close();
        } else {
            out = false;
        }
        return out;
    }

    /**
     * Sets the showSafetyAgreement row to 1 or 0; it has no effect if the row was never seeded.
     */
    public void setShowAgreement(boolean showSafetyAgreement) {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_SETTINGS_VALUE, showSafetyAgreement ? 1 : 0);

        db.update(TABLE_USER_SETTINGS, values, USER_SETTINGS_KEY + " = ( ? )",
                new String[]{"showSafetyAgreement"});
        db.close();
    }

    /**
     * out starts as false, so a null cursor yields false without needing an else branch.
     */
    public boolean getRated() {
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER_SETTINGS, new String[]{USER_SETTINGS_VALUE},
                USER_SETTINGS_KEY + "='ratedApp'",
                null, null, null, null);
        boolean out = false;
        if (cursor != null) {
            cursor.moveToLast();
            out = cursor.getInt(0) == 1;
            cursor.close();
        }
        return out;
    }

    /**
     * Stores the rated flag as 1 or 0 on the existing ratedApp row.
     */
    public void setRated(boolean isRated) {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_SETTINGS_VALUE, isRated ? 1 : 0);
        db.update(TABLE_USER_SETTINGS, values, USER_SETTINGS_KEY + " = ( ? )",
                new String[]{"ratedApp"});
        db.close();
    }

    /**
     * Stores the parked flag as 1 or 0; getLastParkedRecord reads a separate table and does not
     * look at this flag.
     */
    public void setCurrentlyParked(boolean currentlyParked) {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_SETTINGS_VALUE, currentlyParked ? 1 : 0);
        db.update(TABLE_USER_SETTINGS, values, USER_SETTINGS_KEY + " = ( ? )",
                new String[]{"currentlyParked"});
        db.close();
    }

    /**
     * Returns the raw stored count, or 0 when the cursor is null.
     */
    public int getTimesUsed() {
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER_SETTINGS, new String[]{USER_SETTINGS_VALUE},
                USER_SETTINGS_KEY + "='timesUsed'",
                null, null, null, null);
        int out = 0;
        if (cursor != null) {
            cursor.moveToLast();
            out = cursor.getInt(0);
            cursor.close();
        }
        return out;
    }

    /**
     * Overwrites the count with the given value rather than adding to it. To increment, read
     * getTimesUsed first and write the sum: a stored 4 becomes setTimesUsed(5).
     */
    public void setTimesUsed(int timesUsed) {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_SETTINGS_VALUE, timesUsed);
        db.update(TABLE_USER_SETTINGS, values, USER_SETTINGS_KEY + " = ( ? )",
                new String[]{"timesUsed"});
        db.close();
    }

    /**
     * An inner, non-static class, so onCreate can call the outer Database's init methods and use
     * its column-name fields.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Kept for onCreate, which passes it to the parking parser and uses it to open the street
         * asset.
         */
        private Context context;

        public DatabaseHelper(Context context) {
            // The schema version. Raising it makes SQLiteOpenHelper call onUpgrade on existing
            // installs.
            super(context, DATABASE, null, DatabaseVersionCodes.CURRENT);
            this.context = context;

        }

        /**
         * Runs when the database file does not exist yet, and again at the end of the onUpgrade
         * fallback. It creates all eight tables, then seeds parkings, locations and settings in
         * that order.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String CREATE_PARKINGS_TABLE = "CREATE TABLE " + TABLE_PARKINGS + "(" +
                    PARKING_ID + " INTEGER PRIMARY KEY, " +
                    PARKING_NAME + " TEXT NOT NULL, " +
                    PARKING_NAVIGATIONNAME + " TEXT NOT NULL, " +
                    PARKING_LATITUDE + " DOUBLE NOT NULL, " +
                    PARKING_LONGITUDE + " DOUBLE NOT NULL, " +
                    PARKING_STREETNAME + " TEXT, " +
                    PARKING_ZIPCODE + " TEXT, " +
                    PARKING_CITY + " TEXT, " +
                    PARKING_TYPE + " INTEGER, " +
                    PARKING_MAXTIME + " TEXT, " +
                    PARKING_IMAGE + " INTEGER, " +
                    PARKING_FAVORITE + " INTEGER, " +
                    PARKING_MAX_HEIGHT + " TEXT, " +
                    PARKING_TOTAL_PLACES + " INTEGER, " +
                    PARKING_ENTER_HOURS + " TEXT, " +
                    PARKING_EXIT_HOURS + " TEXT, " +
                    PARKING_OPENING_DAYS + " TEXT)";
            // The parking id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so the ids from
            // the parsed data are stored exactly as given.
            db.execSQL(CREATE_PARKINGS_TABLE);

            // The composite key of list position and parking id lets every parking number its
            // prices from 0.
            String CREATE_PRICES_TABLE = "CREATE TABLE " + TABLE_PRICES + "(" +
                    PRICES_ID + " INTEGER NOT NULL, " +
                    PRICES_PARKING_ID + " INTEGER REFERENCES " + TABLE_PARKINGS + " , " +
                    PRICES_PERIOD + " TEXT NOT NULL, PRIMARY KEY (" + PRICES_ID + ", " + PRICES_PARKING_ID + "))";
            db.execSQL(CREATE_PRICES_TABLE);

            // Tariffs get their own autoincrement id, since time and amount can repeat within one
            // price.
            String CREATE_TARIFFS_TABLE = "CREATE TABLE " + TABLE_TARIFFS + "(" +
                    TARIFFS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    TARIFFS_PARKING_ID + " INTEGER REFERENCES " + TABLE_PARKINGS + " , " +
                    TARIFFS_PRICE_ID + " INTEGER REFERENCES " + TABLE_PRICES + " , " +
                    TARIFFS_TIME + " TEXT NOT NULL, " +
                    TARIFFS_AMOUNT + " DOUBLE NOT NULL)";
            db.execSQL(CREATE_TARIFFS_TABLE);

            // Parking id plus name is the primary key, so two floors with the same name in one
            // parking cannot both be stored.
            String CREATE_FLOORS_TABLE = "CREATE TABLE " + TABLE_FLOORS + "(" +
                    FLOORS_PARKING_ID + " INTEGER REFERENCES " + TABLE_PARKINGS + " , " +
                    FLOORS_NAME + " TEXT NOT NULL, PRIMARY KEY (" + FLOORS_PARKING_ID + ", " + FLOORS_NAME + "))";
            db.execSQL(CREATE_FLOORS_TABLE);

            // The three-part key allows the same block name on different floors of the same
            // parking.
            String CREATE_BLOCKS_TABLE = "CREATE TABLE " + TABLE_BLOCKS + "(" +
                    BLOCKS_PARKING_ID + " INTEGER REFERENCES " + TABLE_PARKINGS + " , " +
                    BLOCKS_FLOOR_NAME + " TEXT REFERENCES " + TABLE_FLOORS + " , " +
                    BLOCKS_NAME + " TEXT NOT NULL, PRIMARY KEY (" + BLOCKS_PARKING_ID + ", "
                    + BLOCKS_FLOOR_NAME + ", " + BLOCKS_NAME + "))";
            db.execSQL(CREATE_BLOCKS_TABLE);

            // Floor, block and number are free text, and the date is the text form written by
            // addParkedRecord.
            String CREATE_PARKED_TABLE = "CREATE TABLE " + TABLE_PARKED + "(" +
                    PARKED_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    PARKED_PARKING_ID + " INTEGER REFERENCES " + TABLE_PARKINGS + " , " +
                    PARKED_FLOOR + " TEXT, " +
                    PARKED_BLOCK + " TEXT, " +
                    PARKED_NUMBER + " TEXT, " +
                    PARKED_DATE + " TEXT )";
            db.execSQL(CREATE_PARKED_TABLE);

            // The type is declared TEXT even though addALocation writes 1 or 0.
            String CREATE_ALOCATIONS_TABLE = "CREATE TABLE " + TABLE_ALOCATIONS + "(" +
                    ALOCATIONS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    ALOCATIONS_TYPE + " TEXT NOT NULL, " +
                    ALOCATIONS_NAME + " TEXT NOT NULL, " +
                    ALOCATIONS_LATITUDE + " DOUBLE NOT NULL, " +
                    ALOCATIONS_LONGITUDE + " DOUBLE NOT NULL )";
            db.execSQL(CREATE_ALOCATIONS_TABLE);

            // The key column has no UNIQUE constraint; keeping one row per key depends on
            // initUserSettings inserting each key only once.
            String CREATE_USER_SETTINGS_TABLE = "CREATE TABLE " + TABLE_USER_SETTINGS + "(" +
                    USER_SETTINGS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    USER_SETTINGS_KEY + " TEXT NOT NULL, " +
                    USER_SETTINGS_VALUE + " INTEGER NOT NULL )";
            db.execSQL(CREATE_USER_SETTINGS_TABLE);

            // Seeding runs only after all tables exist, because addParking also writes prices,
            // tariffs, floors and blocks. The db handed to onCreate is used directly.
            initParkings(db, context);
            initALocations(db, context);
            initUserSettings(db);
        }

        /**
         * Version-to-version changes are delegated to DatabaseVersionCodes.performUpdate. Only an
         * IllegalArgumentException triggers the rebuild below; any other exception propagates.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                DatabaseVersionCodes.performUpdate(db, oldVersion, newVersion);
            } catch (IllegalArgumentException e) {
                // Every table is dropped, including parked records and user settings, so stored
                // user data is lost before onCreate rebuilds the database from defaults.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARKINGS);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRICES);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_FLOORS);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLOCKS);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_TARIFFS);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARKED);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALOCATIONS);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_SETTINGS);

                // Recreates the schema and reseeds all default data on the same db.
                onCreate(db);
            }
        }


    }
}
