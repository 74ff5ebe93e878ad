/*
 * Holds one post of any type, with fields for text, photo, quote, link, chat, audio, video and
 * reblog data, most left unset for a given type. Gson fills the snake_case fields by name and the
 * getters return them under camel-case names. Video players arrive as untyped JSON and are
 * converted on demand through a per-post Gson instance, while audio players are kept as an embed
 * string.
 */
package com.prinerel.bms.socialmedia.tumblr;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

public class TumblrPost{

    public String blog_name;
    /**
     * Boxed Long, so a missing id, like a missing timestamp, stays null instead of 0.
     */
    public Long id;
    public String post_url;
    public String slug;
    public String type;
    public Date date;
    public Long timestamp;
    public String state;
    public String format;
    public String reblog_key;
    public List<String> tags;
    public List<String> featured_in_tag;
    /**
     * Primitive int, so an absent featured timestamp reads as 0.
     */
    public int featured_timestamp;
    public String short_url;
    public List<String> highlighted;
    
 // "Recommended source links" aka the link with your post.
    public String recommended_source;
    
    // Number of likes and reblogs on a given post.
    public int note_count;
    
    // post types
    public String title;
    public String url;
    public String body;
    public String caption;
    public String link_url;
    public String image_permalink;
    public List<Photo> photos;
    
    
    // This will be set to a player array if a post is a video
    public Object player;
    
    // Player from an audio post
    public String embed;
    
    // Contains top notes
    public List<Note> notes;
    
    /**
     * transient keeps Gson from reading or writing this field, so it is never taken for post data;
     * it is still set because Gson builds posts through the implicit no-argument constructor.
     */
    transient Gson gson = new Gson();

    /**
     * Converts the untyped player by writing it back to JSON and reading that as a Player array,
     * which works when the stored value is a JSON array like the one in Player's example; returns
     * null when no player key was present.
     */
    public Player[] getPlayerFromVideo() {
        if (player == null) {
            return null;
        } else {
            // E.g. a list of two maps holding width and embed_code becomes two Player entries with
            // those same values.
            return gson.fromJson(gson.toJson(player), Player[].class);
        }
    }
    
    /**
     * Returns the audio embed as is, since toString on a String returns that same string, so this
     * matches getEmbed.
     */
    public String getPlayerFromAudio() {
        if (embed == null) {
            return null;
        } else {
            return embed.toString();
        }
    }
    
    // Part of quote post
    public String text;
    public String source;
    
    // Part of audio post
    public String source_title;
    public String source_url;
    
    public String description;
    public String audio_url;
    public String audio_source_url;
    
    public String artist;
    public String album;
    /**
     * Like plays, these are primitives and read 0 when an audio post lacks them.
     */
    public int year;
    public int track;
    public String track_name;
    public String album_art;
    
    public int plays;
    
    // Part of chat posts
    public List<Dialogue> dialogue;

    public String permalink_url;
    
    public String thumbnail_url;
    
    // Part of reblogged posts
    public long reblogged_from_id;
    public String reblogged_from_url;
    public String reblogged_from_name;
    public String reblogged_from_title;
    
    public String reblogged_root_url;
    public String reblogged_root_name;
    public String reblogged_root_title;
    
    public String getRebloggedRootTitle(){
        return reblogged_root_title;
    }
    
    public String getRebloggedRootName(){
        return reblogged_root_name;
    }
    
    public String getRebloggedRootUrl(){
        return reblogged_root_url;
    }
    
    public String getRebloggedFromTitle(){
        return reblogged_from_title;
    }

    public String getRebloggedFromName(){
        return reblogged_from_name;
    }
    
    public String getRebloggedFromUrl(){
        return reblogged_from_url;
    }
    
    /**
     * Returns 0, not null, when the key is absent, since the field is a primitive long.
     */
    public long getRebloggedFromId(){
        return reblogged_from_id;
    }
    
    public String getThumbnailUrl(){
        return thumbnail_url;
    }

    public String getPermalinkUrl(){
        return permalink_url;
    }

    public String getAudioSourceUrl(){
        return audio_source_url;
    }
    
    public String getAudioUrl(){
        return audio_url;
    }
    
    public int getPlays(){
        return plays;
    }
    
    public String getEmbed(){
        return embed;
    }
    
    public Object getPlayer(){
        return player;
    }
    
    public String getAlbumArt(){
        return album_art;
    }
    
    public String getTrackName(){
        return track_name;
    }
    
    public String getCaption(){
        return caption;
    }
    
    public String getLinkUrl(){
        return link_url;
    }
    public String getImagePermalink(){
        return image_permalink;
    }
    
    public String getBody(){
        return body;
    }
    
    public String getDescription(){ 
        return description;
    }
    
    public String getText(){
        return text;
    }
    
    public String getSourceUrl(){
        return source_url;
    }
    
    public String getSourceTitle(){
        return source_title;
    }
    
    public String getArtist(){
        return artist;
    }
    
    public String getAlbum(){
        return album;
    }
    
    /**
     * Exposes the year field under the name getAudioYear.
     */
    public int getAudioYear(){
        return year;
    }
    
    public int getTrack(){
        return track;
    }
    
    /**
     * Returns the stored list itself, not a copy, so caller changes alter this post.
     */
    public List<String> getTag() {
        return tags;
    }

    public List<String> getHighlighted(){
        return highlighted;
    }
    
    public List<String> getFeaturedInTag(){
        return featured_in_tag;
    }
    
    public int getFeaturedTimestamp(){
        return featured_timestamp;
    }
    
    public String getSource(){
        return source;
    }
    
    public String getBlogName(){
        return blog_name;
    }
    
    public Long getId(){
        return id;
    }
    
    public String getPostUrl(){
        return post_url;
    }

    public String getSlug(){
        return slug;
    }

    public String getType(){
        return type;
    }

    public Date getDate(){
        return date;
    }
    
    /**
     * Can return null, unlike the primitive-backed getters, when the JSON lacked a timestamp.
     */
    public Long getTimeStamp(){
        return timestamp;
    }
    
    public String getState(){
        return state;
    }
    
    public String getFormat(){
        return format;
    }
    public String getReblogKey(){
        return reblog_key;
    }
    
    public String getShortUrl(){
        return short_url;
    }

    public String getRecommendedSource(){
        return recommended_source;
    }

    /**
     * Returns 0 when the reply carried no note_count.
     */
    public int getNoteCount(){
        return note_count;
    }
    
    public String getTitle(){
        return title;
    }
    
    public String getUrl(){
        return url;
    }
}
